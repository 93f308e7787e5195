/*
 * Lists the folders returned by ExcludeStore's helper, loaded off the main thread and shown one
 * per row in a RecyclerView. While the screen is open, it swaps AppController's view-type key to
 * folder_viewtype; onDestroy restores both saved keys. The folder list is a static field that the
 * adapter also holds, and loadFolders replaces its contents in place before notifying the adapter.
 * Loading runs only when PermissionHelper reports the permission, and is retried once request 102
 * is granted.
 */
package com.zenlavex.hdvideoplayer.Activity;

import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;
import com.zenlavex.hdvideoplayer.AppController;
import com.zenlavex.hdvideoplayer.Utils.PermissionHelper;
import com.zenlavex.hdvideoplayer.adapter.ExcludeListAdapter;
import com.zenlavex.hdvideoplayer.database.ExcludeStore;
import com.zenlavex.hdvideoplayer.model.FolderItem;
import com.zenlavex.hdvideoplayer.prefs.LayoutPrefs;

import java.util.ArrayList;
import java.util.Collections;

public class ExludeListActivity extends AppCompatActivity {
	/**
	 * Static, so the one list outlives the activity; onCreate replaces it before building the
	 * adapter over that same instance.
	 */
	public static ArrayList<FolderItem> excludedFolders;
	private Toolbar toolbar;
	private RecyclerView recyclerView;
	private ExcludeListAdapter adapter;
	private ExcludeStore database;
	private String savedViewTypeKey;
	private String savedSortKey;
	private PermissionHelper permissionChecker;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_excludelist);
		this.permissionChecker = new PermissionHelper(this);
		this.toolbar = this.findViewById(R.id.toolbar);
		this.setTitle(R.string.action_managescanlist);
		this.setSupportActionBar(this.toolbar);
		this.toolbar.setNavigationOnClickListener((v -> goBack(v)));
		LayoutPrefs viewTypePrefs = new LayoutPrefs(this);
		// 4 is kept when AppController.getViewType throws; either value is written to LayoutPrefs.
		int viewtype = 4;
        try {
            viewtype = AppController.getViewType();
        }catch(Exception e){

        }
		viewTypePrefs.setViewType(viewtype);
		// Both keys are saved before the view-type key is overwritten, so onDestroy can put the
		// earlier values back.
		this.savedViewTypeKey = AppController.getViewTypeKey();
		this.savedSortKey = AppController.getSortKey();
		AppController.setViewTypeKey("folder_viewtype");
		excludedFolders = new ArrayList<>();
		this.database = new ExcludeStore(this);
		this.adapter = new ExcludeListAdapter(this, excludedFolders);
		this.recyclerView = this.findViewById(R.id.excludeRecyclerView);
		// A span count of 1 gives a single column.
		GridLayoutManager gridManager = new GridLayoutManager(this, 1);
		this.recyclerView.setLayoutManager(gridManager);
		this.recyclerView.setAdapter(this.adapter);
		// An empty string is passed as the filter argument to getFolders.
		this.loadFolders("");
	}

	private void goBack(View v) {
		onBackPressed();
	}
	
	public void onDestroy() {
		super.onDestroy();
		AppController.setViewTypeKey(this.savedViewTypeKey);
		AppController.setSortKey(this.savedSortKey);
	}

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reloads only for request 102 when the first result is PERMISSION_GRANTED.
        if(requestCode == 102) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.loadFolders("");
            }

        }
    }
	
	private void loadFolders(String str) {
		// Without the permission nothing loads, and the list stays empty until the permission
		// callback reloads it.
		if(this.permissionChecker.hasPermission()) {
			new AsyncTask() {
				
				@Override
				protected void onPostExecute(Object result) {
					ArrayList folders = (ArrayList) result;
					super.onPostExecute(folders);
					// Clearing and refilling the list the adapter already holds lets it show the
					// new rows after notifyDataSetChanged, without building a new adapter.
					ExludeListActivity.excludedFolders.clear();
					ExludeListActivity.excludedFolders.addAll(folders);
					if (ExludeListActivity.excludedFolders
							.size() > 0) {
						// Sort folders by name, ignoring case
						Collections.sort(
								ExludeListActivity.excludedFolders,
								(first, second) -> {
									// If either name is null the pair compares as equal; otherwise
									// case is ignored, so "Alpha" sorts before "beta".
									return (first.name == null
											|| second.name == null)
													? 0
													: first.name
															.toLowerCase()
															.compareTo(
																	second.name.toLowerCase());
								});
					}
					try {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				}
				
				@Override
				protected Object doInBackground(Object[] params) {
					// doInBackground runs off the UI thread, and its result is delivered to
					// onPostExecute on the UI thread.
					return database.helper.getFolders(str, true);
				}
				
			}.execute(new Void[0]);

		}
	}
}
