/*
 * Runs an exit screen with two featured apps and a list of apps, each fetched as JSON by a
 * background task only when a network is connected. AdButton starts loadButton for the featured
 * pair, and loadListIcon publishes the static BackListAd.arrBackListAd before building an
 * AdListAdapter over it. Item clicks and the adapter index that same static list, and every app
 * click passes through goToPlaystore's confirmation dialog.
 */
package take.tones.phone6.ringtones;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class La extends Activity {
	ListView list;
	AdListAdapter listadapter;

	ImageView ad1, ad2;
	TextView ad1_txt, ad2_txt;
	String ad1_name, ad1_url, ad1_package, ad2_name, ad2_url, ad2_package;
	ScaleAnimation anim;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_e_list);
		list = (ListView) findViewById(R.id.app_exit_applist);

		AdButton();

		if (isOnline()) {
			new loadListIcon()
					.execute(getApplicationContext().getPackageName());
		}
		// Positions index the static BackListAd.arrBackListAd at click time, the list the adapter
		// was built over, so an index matches the row shown.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				goToPlaystore(BackListAd.arrBackListAd.get(position)
						.getApp_name(), BackListAd.arrBackListAd
						.get(position).getPackage_name());
			}
		});
	}

	/**
	 * Click handlers are attached at once, but the name and package fields stay null until
	 * loadButton parses a reply, so clicks before then, or while offline, do nothing.
	 */
	private void AdButton() {
		ad1 = (ImageView) findViewById(R.id.app_exit_img_icon_1);
		ad2 = (ImageView) findViewById(R.id.app_exit_img_icon_2);
		ad1_txt = (TextView) findViewById(R.id.app_exit_txt_app_name_1);
		ad2_txt = (TextView) findViewById(R.id.app_exit_txt_app_name_2);

		if (isOnline()) {
			new loadButton().execute(getApplicationContext().getPackageName());
		}
		ad1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ad1_package is set only when the reply lists at least one app; ad2_package needs
				// at least two.
				if (ad1_package == null) {

				} else
					goToPlaystore(ad1_name, ad1_package);
			}
		});
		ad2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (ad2_package == null) {

				} else
					goToPlaystore(ad2_name, ad2_package);
			}
		});
	}

	/**
	 * Dispatches on the clicked view id; unknown ids do nothing. Each overridePendingTransition
	 * directly follows its startActivity or finish, which is when Android applies it.
	 */
	public void ButtonClick(View v) {
		switch (v.getId()) {
		case R.id.app_img_exit:
			finish();
			overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_top);
			break;
		case R.id.app_exit_img_cancel:
			Intent i = new Intent(this, Aa.class);
			startActivity(i);
			overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);		
			finish();
			break;
		default:
			break;
		}
	}

	private void goToPlaystore(String appname, final String packagename) {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);
		alertDialogBuilder.setTitle(appname);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder
				.setMessage(
						"Are you sure, you want to open " + appname
								+ " in Play Store?").setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ packagename)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id="
											+packagename)));
						}

					}
				})

				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, which counts as offline
	 * just like a network that is not connected.
	 */
	private boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Leaves with the same slide-down transition the exit image uses.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.abc_slide_in_bottom,R.anim.abc_slide_out_top);
	}
	
	/**
	 * Posts the package name as pid to AdConfig.AD_BUTTON and, when the reply's success equals 1,
	 * copies the name, package and icon URL of the first two app_list entries into the ad1 and ad2
	 * fields. doInBackground always returns null; onPostExecute reads the fields instead, which
	 * AsyncTask makes visible on the UI thread.
	 */
	public class loadButton extends AsyncTask<String, Void, Bitmap> {

		int ready = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... p_name) {
			String packege_n = p_name[0];
			String json_url = AdConfig.AD_BUTTON;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(json_url);

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);

				// Package_name
				nameValuePairs.add(new BasicNameValuePair("pid", packege_n));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);

				JSONObject jsonObject = new JSONObject(result);

				// A missing success key throws JSONException, caught below, so the fields keep
				// their earlier values.
				ready = jsonObject.getInt("success");

				if (ready == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("app_list");

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject jsonObject2 = jsonArray.getJSONObject(i);

						// Index 0 fills ad1 and index 1 fills ad2; later entries are ignored, and
						// a one-app reply leaves the ad2 fields null.
						if (i == 0) {
							ad1_name = jsonObject2.getString("app_name");
							ad1_package = jsonObject2.getString("package_name");
							ad1_url = jsonObject2.getString("infinity_icon");

						} else if (i == 1) {
							ad2_name = jsonObject2.getString("app_name");

							ad2_package = jsonObject2
									.getString("package_name");

							ad2_url = jsonObject2.getString("infinity_icon");

						}

					}

				}

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} catch (JSONException e) {
			}
			return null;
		}

		/**
		 * Also runs after a failed request or parse, so names and URLs may still be null here.
		 */
		protected void onPostExecute(Bitmap result) {

			Picasso.with(La.this).load(ad1_url).into(ad1);

			ad1_txt.setText(ad1_name);

			Picasso.with(La.this).load(ad2_url).into(ad2);

			ad2_txt.setText(ad2_name);

			// Scales between full size and 90% about each view's centre; one shared instance keeps
			// all four views pulsing in step.
			anim = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			ad1.startAnimation(anim);
			ad2.startAnimation(anim);
			ad1_txt.startAnimation(anim);
			ad2_txt.startAnimation(anim);

			// Set after startAnimation yet still applied, since drawing starts only after this
			// method returns. At 600 ms with reverse repeats, each view shrinks and regrows every
			// 1200 ms.
			anim.setDuration(600);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setRepeatMode(Animation.REVERSE);

		}
	}

	/**
	 * One app entry from the list reply, with fields defaulting to empty strings. The static
	 * arrBackListAd is replaced by loadListIcon and read by AdListAdapter and the row click
	 * listener.
	 */
	public static class BackListAd {
		
		public static ArrayList<BackListAd> arrBackListAd = new ArrayList<BackListAd>();

		String app_name = "";
		String package_name = "";
		String app_icon = "";

		public String getApp_name() {
			return app_name;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}
		
		public static ArrayList<BackListAd> getArrBackListAd() {
			return arrBackListAd;
		}
		
		public void setArrBackListAd(ArrayList<BackListAd> arrBackListAd) {
			BackListAd.arrBackListAd = arrBackListAd;
		}

	}

	/**
	 * Posts pid to AdConfig.AD_LIST and, when success equals 1, builds a BackListAd per app_list
	 * entry into its own list, which it publishes as the static list. A failure before the first
	 * entry leaves the static list as it was, initially empty.
	 */
	public class loadListIcon extends AsyncTask<String, Void, Bitmap> {

		int ready = 0;

		ArrayList<BackListAd> arrBackListAd = new ArrayList<BackListAd>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... p_name) {
			String packege_n = p_name[0];
			String json_url = AdConfig.AD_LIST;

			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(json_url);

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);

				// Package name
				nameValuePairs.add(new BasicNameValuePair("pid", packege_n));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				String result = EntityUtils.toString(entity);

				JSONObject jsonObject = new JSONObject(result);

				ready = jsonObject.getInt("success");

				if (ready == 1) {
					JSONArray jsonArray = jsonObject.getJSONArray("app_list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);

						String app_name = jsonObject2.getString("app_name");

						String package_name = jsonObject2
								.getString("package_name");

						String app_icon = jsonObject2
								.getString("infinity_icon");

						Log.i("app_name", app_name);
						Log.i("app_icon", app_icon);

						BackListAd BackListAd1 = new BackListAd();

						BackListAd1.setApp_name(app_name);
						BackListAd1.setPackage_name(package_name);
						BackListAd1.setApp_icon(app_icon);

						arrBackListAd.add(BackListAd1);
						// Runs every iteration, so entries parsed before a JSONException stay
						// published: with five entries where the third lacks infinity_icon, the
						// static list ends with two.
						BackListAd1.setArrBackListAd(arrBackListAd);
					}

				}

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			} catch (JSONException e) {
			}
			return null;
		}

		/**
		 * Built only now, so the adapter's arr_data captures the static list as this task left it.
		 */
		protected void onPostExecute(Bitmap result) {

			listadapter = new AdListAdapter(La.this);

			list.setAdapter(listadapter);
		}

	}

	/**
	 * arr_data is read once, at construction, so a later replacement of the static list is not
	 * seen by this adapter.
	 */
	public static class AdListAdapter extends BaseAdapter {

		Activity activity;
		LayoutInflater inflater;
		int[] rt_img = { R.drawable.exit_ad_star1, R.drawable.exit_ad_star2,
				R.drawable.exit_ad_star3 };	
		int min = 0;
		int max = 2;
		
		ArrayList<BackListAd> arr_data = BackListAd.getArrBackListAd();

		Animation animation = null;

		public AdListAdapter(La la) {
			activity = la;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return arr_data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public static class ViewHolder {
			public ImageView app_img, rate_img;			
			public TextView text;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			ViewHolder RecordHolder;

			// Inflates only when no recycled view is passed; the ViewHolder stored as the tag
			// spares findViewById calls on reuse.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.e_list_row_layout, null);

				RecordHolder = new ViewHolder();
				RecordHolder.text = (TextView) vi
						.findViewById(R.id.app_exitrow_txt_app_name);
				RecordHolder.app_img = (ImageView) vi
						.findViewById(R.id.app_exitrow_img_app_icon);
				RecordHolder.rate_img = (ImageView) vi
						.findViewById(R.id.app_exitrow_apprating);
				vi.setTag(RecordHolder);
			} else {
				RecordHolder = (ViewHolder) vi.getTag();
			}
			// Loaded and started on every bind, so rows animate again when rebound during
			// scrolling.
			animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_in);

			RecordHolder.app_img.setTag(arr_data.get(position).getApp_icon());

			Picasso.with(activity).load(arr_data.get(position).getApp_icon()).into(RecordHolder.app_img);

				Random r = new Random();
				// nextInt(max - min + 1) + min is nextInt(3), giving 0, 1 or 2, each a valid
				// rt_img index; it is redrawn per bind, so a row's stars can change.
				int i1 = r.nextInt(max - min + 1) + min;

			RecordHolder.text.setText(arr_data.get(position).getApp_name());
			RecordHolder.rate_img.setImageResource(rt_img[i1]);
			vi.startAnimation(animation);
			animation = null;
			return vi;
		}
	}
}
