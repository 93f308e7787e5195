/*
 * Shows an about screen with the installed version name and handles taps on its entries: a web
 * link, three variants of a mail dialog, a store page for rating, and a plain-text share chooser.
 * onCreate wires the toolbar back arrow and fills the version label. onClick dispatches on the
 * tapped view's id. The three mail entries share showFeedbackDialog, which varies only the subject
 * prefix and the two label texts, chosen by the mode constant passed in.
 */
package com.zenlavex.hdvideoplayer.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.v;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Mode codes for showFeedbackDialog; being final fields set to constant values, they are
     * constant variables and can serve as case labels in its switch.
     */
    private final int contactMode=0;
    private final int reportBugMode=1;
    private final int feedbackMode=2;
    private Toolbar toolbar;
    private TextView versionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        toolbar = findViewById(R.id.toolbar);

        setTitle(R.string.about);

        setSupportActionBar(toolbar);
        // The back arrow goes through goBack to onBackPressed, so it behaves like the system back
        // key.
        toolbar.setNavigationOnClickListener((v -> goBack(v)));

        AppCompatImageView ivMaterialDesignIcon = findViewById(R.id.material_design_icon);

        // Lollipop (API 21) and later get rateus_icons; older releases get the separate non-vector
        // drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ivMaterialDesignIcon.setImageResource(R.drawable.rateus_icons);
        }else{
            ivMaterialDesignIcon.setImageResource(R.drawable.rateus_icons_not_vector);
        }
        versionText = findViewById(R.id.tvAppVersion);

        // Get current version name
        try {
            PackageManager pm = getPackageManager();
            // Flags 0 asks for no extra package data, since only versionName is read; for
            // versionName "1.2" the label reads "Version 1.2". If the lookup throws, the label is
            // hidden rather than left blank.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String version = pi.versionName;
            versionText.setText("Version "+version);
        } catch (Exception e) {
            versionText.setVisibility(View.GONE);
        }
    }

    private void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.app_google_plus:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://plus.example/communities/video-player"));
                // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task instead of on top of
                // this activity's stack.
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
                break;
            case R.id.contact_us:
                showFeedbackDialog(contactMode);
                break;
            case R.id.report_bug:
                showFeedbackDialog(reportBugMode);
                break;
            case R.id.feedback_feature:
                showFeedbackDialog(feedbackMode);
                break;
            case R.id.rateUs:
            case R.id.rateus_card:
                // Both rate ids share this branch; the empty catch drops any failure of
                // startActivity, such as ActivityNotFoundException when nothing can open the link,
                // so the tap then does nothing.
                try {
                    final String appId = getPackageName();
                    String url = "https://play.google.com/store/apps/details?id=" + appId;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                break;
            case R.id.shareApp:
                // Build the share intent by hand and offer a chooser
                v.a shareBuilder = new v.a(this);
                shareBuilder.a.setType("text/plain");
                // The app_share string is a format whose placeholder receives the package name.
                String data=String.format(getString(R.string.app_share), getPackageName());
                shareBuilder.a.putExtra(Intent.EXTRA_TEXT, data);
                if (shareBuilder.b != null) {
                    shareBuilder.a(Intent.EXTRA_EMAIL, shareBuilder.b);
                    shareBuilder.b = null;
                }
                if (shareBuilder.c != null) {
                    shareBuilder.a(Intent.EXTRA_CC, shareBuilder.c);
                    shareBuilder.c = null;
                }
                if (shareBuilder.d != null) {
                    shareBuilder.a(Intent.EXTRA_BCC, shareBuilder.d);
                    shareBuilder.d = null;
                }
                // With e holding 2 items, isMultipleShare is true, so unless the action is already
                // SEND_MULTIPLE it is switched and the whole list stored as EXTRA_STREAM.
                // getAction must not be null here, since equals is called on it.
                boolean isMultipleShare = shareBuilder.e != null && shareBuilder.e.size() > 1;
                boolean isSentIntentMultipleAction = shareBuilder.a.getAction().equals(Intent.ACTION_SEND_MULTIPLE);
                if (!isMultipleShare && isSentIntentMultipleAction) {
                    shareBuilder.a.setAction(Intent.ACTION_SEND);
                    if (shareBuilder.e == null || shareBuilder.e.isEmpty()) {
                        shareBuilder.a.removeExtra(Intent.EXTRA_STREAM);
                    } else {
                        shareBuilder.a.putExtra(Intent.EXTRA_STREAM, shareBuilder.e.get(0));
                    }
                    shareBuilder.e = null;
                }
                if (isMultipleShare && !isSentIntentMultipleAction) {
                    shareBuilder.a.setAction(Intent.ACTION_SEND_MULTIPLE);
                    if (shareBuilder.e == null || shareBuilder.e.isEmpty()) {
                        shareBuilder.a.removeExtra(Intent.EXTRA_STREAM);
                    } else {
                        shareBuilder.a.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareBuilder.e);
                    }
                }
                Intent shareIntent = shareBuilder.a;
                // The chooser only opens when some activity can take the intent; otherwise the tap
                // does nothing.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, this.getResources().getText(R.string.action_share)));
                }
                break;
        }
    }

    /**
     * autoDismiss(false) means the buttons close the dialog only through the explicit dismiss
     * calls below: after the mail activity starts, or on Cancel.
     */
    private void showFeedbackDialog(int mode) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogview = inflater.inflate(R.layout.feedback_dialog, null, false);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.autoDismiss(false);
        // This value survives only for an unknown mode; each of the three known modes overwrites
        // it in the switch.
        String subject="Contact us"+ getString(R.string.app_name);
        TextView tvGeneral = dialogview.findViewById(R.id.tvGeneral);
        TextView tvDesc = dialogview.findViewById(R.id.txt_desc);
        EditText feedbackText = dialogview.findViewById(R.id.edFeedbackDetails);

        switch (mode) {
            case contactMode:
                subject = "Contact us : " + getString(R.string.app_name);
                tvGeneral.setText(R.string.contact_us);
                tvDesc.setText(R.string.contact_us_desc);
                break;
            case reportBugMode:
                subject = "Report Bug : " + getString(R.string.app_name);
                tvGeneral.setText(R.string.report_bug);
                tvDesc.setText(R.string.report_bug_desc);
                break;
            case feedbackMode:
                subject = "Feedback & Feature : " + getString(R.string.app_name);
                tvGeneral.setText(R.string.feedback_feature);
                tvDesc.setText(R.string.feedback_feature_desc);
                break;
        }

        builder.customView(dialogview, false);
        // The subject is reassigned above, so it is not effectively final; the anonymous callback
        // can only capture this final copy.
        final String finalSubject = subject;
        builder.positiveText("Send Mail").positiveColor(ContextCompat.getColor(this,R.color.colorAccent))
                .negativeText("Cancel").negativeColor(ContextCompat.getColor(this,R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String msg = feedbackText.getText().toString();

                // Empty input shows a toast and leaves the dialog open for another try.
                if (!TextUtils.isEmpty(msg)) {

                    try {
                        Intent mailIntent = new Intent(Intent.ACTION_SEND);
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, finalSubject);
                        mailIntent.putExtra(Intent.EXTRA_TEXT, msg);

                        // A failure while adding the recipient, type or package is swallowed, so
                        // the mail intent still goes out with just subject and text.
                        try {
                            mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.contactus_email)});
                            mailIntent.setType("message/rfc822");
                            // setPackage restricts the intent to that one package.
                            mailIntent.setPackage("com.google.android.gm");
                        } catch (Exception e) {

                        }
                        // If this throws, for example ActivityNotFoundException when the named
                        // package is absent, the outer catch swallows it and dismiss is skipped,
                        // so the dialog stays open.
                        startActivity(mailIntent);
                        dialog.dismiss();
                    } catch (Exception e) {

                    }

                } else {
                    Toast.makeText(AboutActivity.this, "Please enter something.", Toast.LENGTH_SHORT).show();
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                dialog.dismiss();
            }
        });
        builder.show();
    }
}
