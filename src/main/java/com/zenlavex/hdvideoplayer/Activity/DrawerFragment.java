/*
 * Builds the navigation drawer's menu view and ties a drawer toggle to the host's toolbar.
 * onCreateView inflates the rows, makes the fragment their click listener and shows the installed
 * version. setupDrawer supplies the DrawerLayout and Toolbar; until it runs, drawerLayout is null
 * and the closeDrawer call in onClick fails inside its catch. Each row tap closes the drawer
 * first, then shows a toast, opens an activity, runs the rater, or opens a stream dialog that
 * hands an http or https address to SameAction.
 */
package com.zenlavex.hdvideoplayer.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hdmxplayer.mxplayer2020.videoplayer.mx.R;
import com.zenlavex.hdvideoplayer.Utils.AppRater;

public class DrawerFragment extends Fragment implements View.OnClickListener {

	Context context;
	public TextView versionText;
	private android.support.v7.app.b drawerToggle;
	private int selectedPosition = 1;
	private DrawerLayout drawerLayout;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.drawer_layout, container,
				false);
		// The activity is cached here; the click handlers and the stream dialog use this context
		// later.
		context = getActivity();

		versionText = view.findViewById(R.id.txt_app_version);
		LinearLayout llHome = view.findViewById(R.id.homeLinear);
		LinearLayout llFavourites =view.findViewById(R.id.favouritesLinear) ;
		LinearLayout llNetworkStream=view.findViewById(R.id.networkStreamLinear) ;
		LinearLayout llRecent = view.findViewById(R.id.recentLinear);
		LinearLayout llSettings = view.findViewById(R.id.settingsLinear);
		LinearLayout llRateUs = view.findViewById(R.id.rateUsLinear);
		LinearLayout llMoreApps = view.findViewById(R.id.moreAppsLinear);
		LinearLayout llAboutUs = view.findViewById(R.id.aboutUsLinear);

		llHome.setOnClickListener(this);
		llFavourites.setOnClickListener(this);
		llNetworkStream.setOnClickListener(this);
		llRecent.setOnClickListener(this);
		llSettings.setOnClickListener(this);
		llRateUs.setOnClickListener(this);
		llMoreApps.setOnClickListener(this);
		llAboutUs.setOnClickListener(this);

		try{
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getActivity().getPackageName(), 0);
			String version = pi.versionName;
			versionText.setText("Version "+version);
		}catch (Exception e){
			versionText.setVisibility(View.GONE);
		}
		return view;
	}

	public final void setupDrawer(DrawerLayout drawerLayout, Toolbar toolbar) {
		this.drawerLayout = drawerLayout;

		// The anonymous subclass calls invalidateOptionsMenu when the drawer fully opens or
		// closes, so the host's options menu is rebuilt for the new state.
		this.drawerToggle = new android.support.v7.app.b(getActivity(),
				drawerLayout, toolbar) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				DrawerFragment.this.getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				DrawerFragment.this.getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Alpha fades from 1 when closed (offset 0) to 0.5 when fully open (offset 1); at
				// offset 0.5 it is 0.75.
				toolbar.setAlpha(1 - slideOffset / 2);
			}


		};
		// Enable the drawer indicator
		android.support.v7.app.b toggle = this.drawerToggle;
		// This block runs at most once per toggle, because c_3 is set to true right after; it
		// passes e when the start drawer is open and d otherwise.
		if (!toggle.c_3) {
			toggle.a(toggle.b, toggle.a.isDrawerOpen(GravityCompat.START) ? toggle.e : toggle.d);
			toggle.c_3 = true;
		}
		// f receives a lambda that routes to toggleDrawer.
		this.drawerToggle.f = (v -> toggleDrawer(v));
		this.drawerLayout.addDrawerListener(drawerToggle);
		// post queues the sync on the UI thread to run after the current call returns, so it reads
		// the drawer state at that later point: 1.0F when the start drawer is open, 0.0F when it
		// is closed.
		this.drawerLayout.post(new Runnable() {
			@Override
			public void run() {
				// Sync the indicator with the current drawer state
				android.support.v7.app.b toggle = drawerToggle;
				if (toggle.a.isDrawerOpen(GravityCompat.START)) {
					toggle.a(1.0F);
				} else {
					toggle.a(0.0F);
				}
				if (toggle.c_3) {
					toggle.a(toggle.b, toggle.a.isDrawerOpen(GravityCompat.START) ? toggle.e : toggle.d);
				}
			}
		});
	}

	private void toggleDrawer(View v) {
		// isDrawerVisible is true even while the drawer is only partly out, so a tap mid-slide
		// closes it instead of opening it.
		if (this.drawerLayout.isDrawerVisible(GravityCompat.START)) {
			this.drawerLayout.closeDrawer(GravityCompat.START);
		} else {
			this.drawerLayout.openDrawer(GravityCompat.START);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Closing first makes every row tap collapse the drawer; the catch absorbs the failure
		// when setupDrawer has not yet set drawerLayout.
		try {
			drawerLayout.closeDrawer(GravityCompat.START);
		} catch (Exception e) {
		}

		int id = v.getId();
		switch (id) {
		case R.id.homeLinear:
			Toast.makeText(getActivity(), "Home", Toast.LENGTH_SHORT).show();
			break;
		case R.id.favouritesLinear:
			startActivity(new Intent(context, FavoriteActivity.class));
			break;

		case R.id.networkStreamLinear:

			LayoutInflater inflater = LayoutInflater.from(context);
			View dialogview = inflater.inflate(R.layout.stream_dialog, null, false);
			EditText stream_text=dialogview.findViewById(R.id.edFeedbackDetails);
			MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
			builder.autoDismiss(false);
			builder.title(R.string.network_stream);
			builder.customView(dialogview, false);
			builder.positiveText("Play").positiveColor(ContextCompat.getColor(context, R.color.colorAccent))
					.negativeText("Cancel").negativeColor(ContextCompat.getColor(context, R.color.black)).onPositive(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					String msg = stream_text.getText().toString();

					try{
						// Scheme prefix of the entered address
						String scheme=msg.substring(0,7);
						if(msg.startsWith("https://")){
							scheme=msg.substring(0,8);
						}

						try {
							if (!scheme.equals("http://")){

								if(!scheme.equals("https://")){
									Toast.makeText(context,"Please enter a valid URL",Toast.LENGTH_LONG).show();}
							}
							if(scheme.equals("http://")||scheme.equals("https://")){
							 // The address goes to SameAction as intent data; with
							 // autoDismiss(false), the dialog stays open after Play, since only
							 // Cancel dismisses it.
							 Intent i = new Intent(context, SameAction.class);
							 i.setData(Uri.parse(msg));
					     	 context.startActivity(i);

						 } }catch(Exception e)
						{
							   e.printStackTrace();
						}


					}catch(Exception ex){
						Toast.makeText(context,"Pas valid o link",Toast.LENGTH_LONG).show();

					}
				}
			}).onNegative(new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {

					dialog.dismiss();
				}
			});
			builder.show();
			break;

		case R.id.rateUsLinear:
			// Rating is handled entirely by AppRater.rate.
			AppRater.rate(context);
			break;

		case R.id.settingsLinear:
			startActivity(new Intent(context, SettingsActivity.class));
			break;


		case R.id.aboutUsLinear:
			startActivity(new Intent(context, AboutActivity.class));
			break;
		}
	}
}
