/*
 * Stand-in: the share-intent builder under the short names the app's code calls it by. The served
 * ShareCompat.IntentBuilder makes the SEND intent; the app reads and clears the public fields.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

public final class v {

    public static class a {
        /** The SEND intent. */
        public Intent a;
        /** EMAIL, CC and BCC addresses still to be added. */
        public ArrayList<String> b;
        public ArrayList<String> c;
        public ArrayList<String> d;
        /** Streams to share. */
        public ArrayList<Uri> e;

        public a(Activity activity) {
            this.a = ShareCompat.IntentBuilder.from(activity).getIntent();
        }

        /** Adds the values to the intent's string-array extra of that name. */
        public final void a(String extra, ArrayList<String> values) {
            String[] old = this.a.getStringArrayExtra(extra);
            ArrayList<String> all = new ArrayList<>();
            if (old != null) {
                all.addAll(Arrays.asList(old));
            }
            all.addAll(values);
            this.a.putExtra(extra, all.toArray(new String[0]));
        }
    }
}
