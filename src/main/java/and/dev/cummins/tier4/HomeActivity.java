/*
 * Runs the home screen: a menu list read from the local database, a header image, a settings panel
 * and HTML pages in a web view, all switched by changing which overlapping layout is visible.
 * While nothing has been stored yet, every tap calls getCatogries instead. It fetches on a worker
 * thread, posts the result to the main-thread Handler, stores it with saveAllAppData, and then
 * carries out the pending action recorded in currentStatus. For stored data, getUpdate asks the
 * server for changes; if the user agrees, updateData applies inserts, updates and deletes, and
 * sendUpdateInfo then reloads the list. The lifecycle methods log foreground and background events
 * through insertLogAnalytics, using isNextActivityCalled and the static OptionActivity flags to
 * tell a move to another screen from a real trip to the background.
 */
package and.dev.cummins.tier4;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.ImageLoader;
import and.dev.cummins.web.PDFLoader;
import and.dev.cummins.web.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Static handle to the live instance, set in onCreate and cleared in onDestroy; worker-thread
	 * callbacks, dialogs and intents use it as their Context, so they need this activity to still
	 * be alive.
	 */
	static Context context = null;
	/**
	 * Static instance used by showAlertDailog's Yes button to finish this screen from inside an
	 * anonymous listener.
	 */
	private static HomeActivity activity = null;
	/**
	 * Created on the main thread in onCreate, so the runnables the worker threads post to it run
	 * on the UI thread, where views, the adapter and the database are touched.
	 */
	Handler mHandler;
	WebService webService = null;
	/**
	 * Status string from the last web call, written by a worker thread and read on that thread
	 * right after; "200" is the only value treated as success, and each call resets it to null
	 * first.
	 */
	String response = null;
	int responseCode = 0;
	public ProgressDialog dialog = null;
	/**
	 * Worker thread of the most recent network call; every result runnable sets it back to null.
	 */
	Thread t;
	private RelativeLayout webLayout;
	WebView web_view;
	private LinearLayout linearWebViewBackgroundLayout;
	/**
	 * Records which action was waiting when a tap had to download data first, and getCatogries'
	 * result runnable branches on it. List position 0 sets 0, position 1 sets 3, position 2 sets
	 * 1, later positions set 2, and the customer-service bar sets 4; the starting 5 falls to the
	 * branch that only reloads the list.
	 */
	int currentStatus = 5;
	/**
	 * Device id sent with each web request; onCreate falls back to the secure ANDROID_ID when
	 * telephony returns null.
	 */
	String imei;
	ImageView imageViewHome, imageViewHome2, imageViewHome3, imageViewSettingButton, imageViewSettingButton2,imageViewEngine;
	CumminsDatabase database;
	TextView textViewHome;
	TextView textViewHeader;
	TextView textViewHeader2;
	TextView textViewHeader3;
	ListView list;
	EfficientAdapter cursorAdapter;
	/**
	 * True once the menu table has rows, either at startup or after a download; while false, every
	 * tap triggers getCatogries instead of reading local rows.
	 */
	boolean isDataDownLoaded = false;
	TextView CusotmerServiceTextView;
	String customerServiceTitle = "";
	/**
	 * Passed as the filter argument to each fetchAllMenuItems call; nothing in this class changes
	 * it from empty.
	 */
	private String optionsDataCalled = "";
	private int bottomBarHeight;
	private int centerAreaHeight;
	private int deviceHeight;
	private int topBarHeight;
	/**
	 * Per-row height in pixels, chosen from screen size and density in onCreate;
	 * getListAndImageHeight multiplies it by the row count.
	 */
	private int listItemsHeight = 0;
	private ViewGroup.LayoutParams params;
	/**
	 * Holds the menu row count first, then that count times listItemsHeight once
	 * getListAndImageHeight has run.
	 */
	private int listHeight;
	private RelativeLayout container;
	private RelativeLayout rLayoutForListView;
	private RelativeLayout relativeLayout1;
	private RelativeLayout rLayoutForEngineImageView;
	private RelativeLayout relativeLayoutCustomerService;
	private ViewTreeObserver vtoForImageView;
	private int imageHeight;
	private RelativeLayout rSettingLayout;
	private RelativeLayout rLayoutForResetData;
	private ViewTreeObserver vtoForListView = null;
	/**
	 * Taken from the intent extras, with a missing value replaced by empty. It decides between the
	 * bundled seal image and a cached image, and is passed on to ResourceCategoryActivity.
	 */
	private String menuUrl="";
	/**
	 * True when settings was opened from the second settings button (over the web view), so Back
	 * restores the web view rather than the list.
	 */
	private boolean isWebViewCalled = false;
	/**
	 * Set by onPause when the screen was left without a navigation flag; onResume logs a
	 * foreground event only when it is true, so each background entry gets exactly one matching
	 * foreground entry.
	 */
	private boolean isAppInBackground = false;
	/**
	 * Set just before starting another screen or finishing on Back, so the onPause that follows
	 * does not log a background event.
	 */
	private boolean isNextActivityCalled = false;
	
	@Override
	protected void onResume() {
		// Marks this screen as the one on top for any code that reads
		// OptionActivity.whichScreenOpened.
		OptionActivity.whichScreenOpened = "home";
		// If the home button was pressed on a deeper screen, the flag is still set when this one
		// resumes, so this screen closes too and the stack unwinds to the home state.
		if (OptionActivity.isHomeButtonPressed) {
			finish();
		}
		// Only a pause that onPause judged to be a trip to the background gets a matching
		// foreground log here.
		if (isAppInBackground) {
			Log.e("OnResume...","*************************");
			insertLogAnalytics("", getString(R.string.foreground), "", "", "", 0);
		} 
		
		// Both flags are cleared so the next pause is judged afresh.
		isNextActivityCalled = false;
		isAppInBackground = false;
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static references so they do not keep the destroyed activity alive, and
		// closes the list's cursor.
		context = null;
		activity = null;
		if (cursorAdapter != null)
			cursorAdapter.changeCursor(null);
		super.onDestroy();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);
		context = this;
		activity = this;
		isWebViewCalled = false;
		isAppInBackground = false;
		isNextActivityCalled = false;
		
		Bundle myBundle = getIntent().getExtras();
		// Both the extras bundle and its "title" entry are needed here. The title read is
		// overwritten by a fixed string on the next line, so the passed value only reaches the log
		// output.
		String title = myBundle.getString("title").toUpperCase();
		System.out.println(title + " is header of screen");
		title = "Tier 4 Interim".toUpperCase();
		menuUrl=myBundle.getString("menuUrl");
		// A null menuUrl becomes empty so the trim() call further down cannot meet null.
		if (menuUrl== null) {
			System.out.println("Url null found");
			menuUrl = "";
		} 
		webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		web_view = (WebView) findViewById(R.id.web_view);
		// JavaScript is enabled for the HTML pages loaded from the database. The transparent
		// background lets the layout behind the web view show through.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setBackgroundColor(Color.TRANSPARENT);
		
		rSettingLayout = (RelativeLayout) findViewById(R.id.rSettingLayout);
		rSettingLayout.setVisibility(View.GONE);
		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		linearWebViewBackgroundLayout = (LinearLayout) findViewById(R.id.linearWebViewBackgroundLayout);
		// When the first button was tapped on the option screen, the gray background is used and
		// the web view backgrounds are removed. The same flag later decides whether page HTML
		// keeps its black stylesheet or is switched to the white one.
		if (OptionActivity.isFirstButtonTaped) {
			mainLayout.setBackgroundResource(R.drawable.background_gray);
			web_view.setBackgroundDrawable(null);
			linearWebViewBackgroundLayout.setBackgroundDrawable(null);
		}
		customerServiceTitle = context.getString(R.string.customer_service_text);
		list = (ListView) findViewById(R.id.list);
		
		// centerAreaHeight is the device height in pixels minus the top and bottom bar heights,
		// for example 1920 - (150 + 120) = 1650. The bar heights come straight from layout params,
		// so they are pixel values only when the layout gives those bars a fixed height.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceHeight = dm.heightPixels;
		System.out.println("Height of device is = " + deviceHeight);

		rLayoutForListView = (RelativeLayout) findViewById(R.id.rLayoutForListView);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		params = relativeLayout1.getLayoutParams();
		topBarHeight = params.height;
		System.out.println("Height of top bar is = " + topBarHeight);
		
		rLayoutForEngineImageView = (RelativeLayout) findViewById(R.id.rLayoutForEngineImageView);
		relativeLayoutCustomerService = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerService);
		params = relativeLayoutCustomerService.getLayoutParams();
		bottomBarHeight = params.height;
		System.out.println("Height of bottom bar is = " + topBarHeight);

		centerAreaHeight = deviceHeight - (topBarHeight + bottomBarHeight);
		System.out.println("Height of center area is = " + centerAreaHeight);
		
		imageViewEngine = (ImageView) findViewById(R.id.imageViewEngine);
		imageViewEngine.setVisibility(View.VISIBLE);
		
		// An empty menuUrl shows the bundled seal drawable; otherwise the image comes from the
		// cache file named after the URL's hash.
		if(menuUrl.trim().length()==0){
		imageViewEngine.setImageResource(R.drawable.seal);
		}else{
			showEngineImageFromCache(menuUrl);
		}

		imageViewSettingButton = (ImageView) findViewById(R.id.imageViewSettingButton);
		// The two settings buttons differ only in the isWebViewCalled value they set: false here
		// when opened over the list, true for the second button opened over the web view.
		// onKeyDown uses it to return to the right layer.
		imageViewSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insertLogAnalytics("", getString(R.string.settings), "", "", "", 0);
				isWebViewCalled = false;
				// imageViewHome3, textViewHome and container are assigned later in onCreate; these
				// listeners can use them because clicks only arrive after onCreate returns.
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHome.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				rSettingLayout.setVisibility(View.VISIBLE);
			}
		});
		imageViewSettingButton.setVisibility(View.VISIBLE);
		
		imageViewSettingButton2 = (ImageView) findViewById(R.id.imageViewSettingButton2);
		imageViewSettingButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insertLogAnalytics("", getString(R.string.settings), "", "", "", 0);
				isWebViewCalled = true;
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHome.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				rSettingLayout.setVisibility(View.VISIBLE);
			}
		});
		
		rLayoutForResetData = (RelativeLayout) findViewById(R.id.rLayoutForResetData);
		// The reset row only asks for confirmation; the dialog's Yes button sets the shared flags
		// and closes this screen.
		rLayoutForResetData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showConfirmResetDataDialog();
			}
		});
		
		float densityLevel = getResources().getDisplayMetrics().density;
		System.out.println("Density level is =========== "+densityLevel);
		
		// Row height is chosen by screen-size bucket and density, and the first matching test wins
		// where ranges meet. On a large screen, density 2.0 passes the first test (> 1.0 and <=
		// 2.0) and gets 100, not 140; density 1.0 falls through to 60.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
		    // on a large screen device ...
			if (densityLevel > 1.0f && densityLevel <= 2.0f) {
				listItemsHeight = 100;
			} else if (densityLevel >= 2.0f && densityLevel <= 3.0f) {
				listItemsHeight = 140;
			} else if (densityLevel > 3.0f) {
				listItemsHeight = 180;
			} else {
				listItemsHeight = 60;
			}
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if (densityLevel > 1.0f && densityLevel <= 2.0f) {
				listItemsHeight = 100;
			} else if (densityLevel >= 2.0f && densityLevel <= 3.0f) {
				listItemsHeight = 140;
			} else if (densityLevel > 3.0f) {
				listItemsHeight = 180;
			} else {
				listItemsHeight = 60;
			}
		} else {
			// Other screen sizes start their first band above 1.5. For example, density 1.5 falls
			// through to 88, and density 2.625 lands in the second band and gets 180.
			if (densityLevel > 1.5f && densityLevel <= 2.0f) {
				listItemsHeight = 120;
			} else if (densityLevel >= 2.0f && densityLevel <= 3.0f) {
				listItemsHeight = 180;
			} else if (densityLevel > 3.0f) {
				listItemsHeight = 220;
			} else {
				listItemsHeight = 88;
			}
		}
		
		// Both loaders are used by updateData to delete cached files; imageLoader is also handed
		// to the shared subcategory save helper.
		pdfLoader = new PDFLoader(context);
		imageLoader = new ImageLoader(context);
		
		database = new CumminsDatabase(context);
		database.open();
		// A non-empty result marks the data as downloaded and takes the customer-service title
		// from column 3 of the first service row. That cursor stays open because the adapter owns
		// it from here; an empty cursor is closed at once.
		Cursor cursor = database.fetchAllMenuItems(optionsDataCalled);
		if (cursor != null && cursor.getCount() > 0) {
			listHeight = cursor.getCount();
			// Called only after listItemsHeight is set above, so the row count can become a pixel
			// height.
			getListAndImageHeight();
			isDataDownLoaded = true;

			Cursor htmCursor = database.fetchAllCustomerServices();
			if (htmCursor != null && htmCursor.getCount() > 0) {
				htmCursor.moveToFirst();
				customerServiceTitle = htmCursor.getString(3);
			}
			if (htmCursor != null) {
				htmCursor.deactivate();
				htmCursor.close();
			}

			cursorAdapter = new EfficientAdapter(context, cursor);
			list.setAdapter(cursorAdapter);
		} else if (cursor != null) {
			listHeight = cursor.getCount();
			getListAndImageHeight();
			cursor.deactivate();
			cursor.close();
		}
		// Closing the database here does not affect the menu cursor, which the adapter keeps open.
		database.close();

		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// When no device id is returned, the Settings.Secure ANDROID_ID is used instead.
		imei = mTelephonyMgr.getDeviceId();
		mHandler = new Handler();
		webService = new WebService();
		if (imei == null) {
			imei = Settings.Secure.getString(
					HomeActivity.context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
		// Each of the three home icons sets the shared home flag before finishing, so any screen
		// whose onResume checks that flag, as this class does, closes as well.
		imageViewHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});
		imageViewHome.setVisibility(View.VISIBLE);

		textViewHome = (TextView) findViewById(R.id.textViewHome);
		
		CusotmerServiceTextView = (TextView) findViewById(R.id.CusotmerServiceTextView);
		CusotmerServiceTextView.setText(customerServiceTitle);

		// The title is set on textViewHome but left hidden; textViewHeader shows it. Header2 and
		// Header3 stay hidden until a web page or the settings panel opens.
		textViewHome.setVisibility(View.VISIBLE);
		textViewHome.setText(title);
		textViewHome.setVisibility(View.GONE);
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setText(title);
		textViewHeader.setVisibility(View.VISIBLE);

		textViewHeader2 = (TextView) findViewById(R.id.textViewHeader2);
		textViewHeader2.setVisibility(View.GONE);
		
		textViewHeader3 = (TextView) findViewById(R.id.textViewHeader3);
		textViewHeader3.setVisibility(View.GONE);

		// Starting state: the list container is visible while the web view and settings layouts
		// are hidden. The visibility of these three layers is the screen's only navigation state,
		// and onKeyDown reads it back.
		container = (RelativeLayout) findViewById(R.id.container);
		container.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);
		rSettingLayout.setVisibility(View.GONE);

		list.setOnItemClickListener(this);
		// With stored data, the bar shows the first customer-service row in the web view, using
		// column 1 as the HTML and column 3 as the title. Without data, it records status 4 and
		// downloads first; the download callback then shows the same page and also updates the
		// bar's label.
		relativeLayoutCustomerService.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (isDataDownLoaded) {
					currentStatus = 4;
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);
					textViewHeader2.setVisibility(View.VISIBLE);
					database.open();
					Cursor htmCursor = database.fetchAllCustomerServices();
					// With no customer service row the page is empty under the title it has.
					String html = "";
					if (htmCursor.moveToFirst()) {
						html = htmCursor.getString(1);
						customerServiceTitle = htmCursor.getString(3);
					}
					String mime = "text/html";
					String encoding = "utf-8";
					htmCursor.deactivate();
					htmCursor.close();
					
					String title = customerServiceTitle.toUpperCase();
					textViewHeader2.setText(title);
					database.close();
					container.setVisibility(View.GONE);
					insertLogAnalytics("", getString(R.string.help), "", "", "", 0);
					// Unless the first button was tapped, the black stylesheet reference in the
					// HTML is swapped for the white one. The asset base URL lets that relative
					// stylesheet name resolve inside the app's assets.
					if (!OptionActivity.isFirstButtonTaped) {
						html = html.replace("cummins_black.css","cummins_white.css");
					}
					web_view.loadDataWithBaseURL("file:///android_asset/", html, mime, encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
				} else {
					currentStatus = 4;
					getCatogries();
				}
			}
		});
		
		// imageViewHome2 is the home icon shown with web pages and imageViewHome3 the one shown
		// with settings; both start hidden and finish the screen the same way as the first icon.
		imageViewHome2 = (ImageView) findViewById(R.id.imageViewHome2);
		imageViewHome2.setVisibility(View.GONE);
		imageViewHome2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});
		imageViewHome3 = (ImageView) findViewById(R.id.imageViewHome3);
		imageViewHome3.setVisibility(View.GONE);
		imageViewHome3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});
	}
	
	@Override
	protected void onPause() {
		// A pause counts as going to the background only if no other screen of this app was
		// started and the home unwind is not in progress; isAppInBackground then pairs it with the
		// next resume.
		if(!isNextActivityCalled && !OptionActivity.isHomeButtonPressed){
			Log.e("OnPaused...","*************************");
			isAppInBackground = true;
			insertLogAnalytics("", getString(R.string.background), "", "", "", 0);
		}
		
		// Cleared so a flag set for one navigation cannot hide a later real background event.
		isNextActivityCalled = false;
		super.onPause();
	}
	
	private void getListAndImageHeight() {
		// Registers a pre-draw listener that records the engine image container's height on every
		// draw; returning true lets each draw go ahead, and each call adds one more listener. The
		// row count is then turned into pixels, for example 4 rows × 88 = 352.
		vtoForImageView = rLayoutForEngineImageView.getViewTreeObserver();
		vtoForImageView.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
				imageHeight = rLayoutForEngineImageView.getHeight();
				System.out.println("Height of image view is = " + imageHeight);
				return true;
			}
		});
		listHeight = listItemsHeight * listHeight;
	}
	
	public void getCatogries() {
		response = null;
		// Without an active connected network, only a toast is shown. Otherwise a non-cancelable
		// progress dialog blocks input while a worker thread fetches, so a second tap cannot start
		// a parallel download.
		if (isNetworkFound()) {
			// Called before the request; the parsed results are afterwards read from
			// webService.categoriesParseHandler by saveAllAppData.
			webService.openCategoriesHandler();
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading_message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();
			t = new Thread() {
				public void run() {
					try {
						response = webService.getCatogries(imei, context);
						System.out.println(response);
						// Adds a fixed 5-second wait before the result is handled. Exceptions from
						// the request or the sleep are swallowed, so a failed request leaves
						// response null and reaches the "Server not responding" branch.
						sleep(5000);
					} catch (Exception e) {
					}
					if (response != null) {
						Log.e("response from server is =", response);
						if (response.equalsIgnoreCase("200")) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// Writes every parsed vector to the database, then replaces
									// the adapter with a fresh cursor over the new menu rows,
									// before the dialog is dismissed.
									saveAllAppData();
									isDataDownLoaded = true;
									// The rows read below come from the list, which
									// is filled only now when nothing was stored before.
									database.open();
									cursorAdapter = new EfficientAdapter(context, database.fetchAllMenuItems(optionsDataCalled));
									list.setAdapter(cursorAdapter);
									database.close();
									t = null;
									dialog.dismiss();
									dialog = null;
									// Resumes the action that started the download. For example,
									// tapping list position 1 with no data set status 3, so here
									// position 1's name becomes the header and the switch-info
									// page opens, as onItemClick's own position-1 branch does.
									if (currentStatus == 0) {
										Intent mainIntent = new Intent(context,	LampCatogriesActivity.class);
										mainIntent.putExtra("parentID", "");
										startActivity(mainIntent);
									} else if (currentStatus == 3) {
										// Fixed cursor positions 1, 2 and 3 match the list
										// positions onItemClick maps to statuses 3, 1 and 2; the
										// menu name is in column 2.
										Cursor hCursor = cursorAdapter.getCursor();
										hCursor.moveToPosition(1);
										String resourceName = hCursor.getString(2);
										resourceName = resourceName.toUpperCase();
										textViewHeader2.setText(resourceName);
										imageViewHome2.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);
										textViewHeader2.setVisibility(View.VISIBLE);

										database.open();
										Cursor htmCursor = database.fetchAllSwitchInfo();
										htmCursor.moveToFirst();
										String html = htmCursor.getString(1);
										String mime = "text/html";
										String encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();
										database.close();
										container.setVisibility(View.GONE);
										if (!OptionActivity.isFirstButtonTaped) {
											html = html.replace(
													"cummins_black.css",
													"cummins_white.css");
										}
										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
										
									} else if (currentStatus == 1) {
										Cursor hCursor = cursorAdapter.getCursor();
										hCursor.moveToPosition(2);
										String resourceName = hCursor.getString(2);
										resourceName = resourceName.toUpperCase();
										textViewHeader2.setText(resourceName);
										
										imageViewHome2.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);
										textViewHeader2.setVisibility(View.VISIBLE);

										database.open();
										Cursor htmCursor = database.fetchAllServiceInfo();
										htmCursor.moveToFirst();
										String html = htmCursor.getString(1);
										String mime = "text/html";
										String encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();
										database.close();

										container.setVisibility(View.GONE);
										if (!OptionActivity.isFirstButtonTaped) {
											html = html.replace(
													"cummins_black.css",
													"cummins_white.css");
										}
										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
										
									} else if (currentStatus == 2) {
										// Status 2 opens the resource category screen with
										// position 3's name and menuUrl.
										Cursor hCursor = cursorAdapter.getCursor();
										hCursor.moveToPosition(3);
										String resourceName = hCursor.getString(2);
										resourceName = resourceName.toUpperCase();
										Bundle extra = new Bundle();
										extra.putString("headername", resourceName);
										extra.putString("menuUrl", menuUrl);
										Intent mainIntent = new Intent(context,	ResourceCategoryActivity.class);
										mainIntent.putExtras(extra);
										startActivity(mainIntent);
									} else if (currentStatus == 4) {
										imageViewHome2.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);
										textViewHeader2.setVisibility(View.VISIBLE);

										database.open();
										Cursor htmCursor = database.fetchAllCustomerServices();
										String html = "";
										if (htmCursor.moveToFirst()) {
											html = htmCursor.getString(1);
											customerServiceTitle = htmCursor.getString(3);
										}
										
										String title = customerServiceTitle.toUpperCase();
										textViewHeader2.setText(title);
										CusotmerServiceTextView.setText(customerServiceTitle);
										
										String mime = "text/html";
										String encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();
										database.close();
										container.setVisibility(View.GONE);
										if (!OptionActivity.isFirstButtonTaped) {
											html = html.replace(
													"cummins_black.css",
													"cummins_white.css");
										}
										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									} else {
										database.open();
										Cursor cursor = database
												.fetchAllMenuItems(optionsDataCalled);
										if (cursor != null && cursor.getCount() > 0) {
											cursorAdapter = new EfficientAdapter(
													context, cursor);
											list.setAdapter(cursorAdapter);
										} else if (cursor != null) {
											cursor.deactivate();
											cursor.close();
										}
										database.close();
									}
								}
							});
						} else {
							// Any status string other than "200" is handled like no response: the
							// dialog is dismissed and a toast is shown.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									t = null;
									dialog.dismiss();
									dialog = null;
									Toast.makeText(context, "Server not responding",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								t = null;
								dialog.dismiss();
								dialog = null;
								Toast.makeText(context, "Server not responding",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			t.start();
		} else {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same worker-thread pattern as getCatogries but with no progress dialog. On "200" it offers
	 * the update prompt; other results only clear t, and the user sees nothing.
	 */
	public void getUpdate() {
		response = null;
		if (isNetworkFound()) {
			webService.openCategoriesHandler();
			t = new Thread() {
				public void run() {
					try {
						response = webService.getUpdate(imei, context);
						sleep(5000);
					} catch (Exception e) {
					}
					if (response != null) {
						if (response.equalsIgnoreCase("200")) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									t = null;
									// The prompt appears when at least one of these nine parsed
									// vectors is non-null; updateData applies the same null test
									// before each of its loops.
									if (webService.categoriesParseHandler._idVector!= null ||
											webService.categoriesParseHandler._menuIdVector!= null ||
											webService.categoriesParseHandler._customerValueVector!= null ||
											webService.categoriesParseHandler._serviceValueVector!= null ||
											webService.categoriesParseHandler._resourceIdVector!= null ||
											webService.categoriesParseHandler._pdfIdVector!= null ||
											webService.categoriesParseHandler._switchTextVector!= null ||
											webService.categoriesParseHandler._subCatIdVector!= null ||
											webService.categoriesParseHandler._textIdVector!= null) {
										showUpdateWarning();
									}
								}
							});
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									t = null;
								}
							});
						}
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								t = null;
							}
						});
					}
				}
			};
			t.start();
		} else {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Runs after updateData has applied changes locally. It reports to the server, and on "200"
	 * reloads the list and customer-service title from the database on the main thread. It shows
	 * no progress dialog and does not call openCategoriesHandler.
	 */
	public void sendUpdateInfo() {
		response = null;
		if (isNetworkFound()) {
			t = new Thread() {
				public void run() {
					try {
						response = webService.getUpdateInfo(imei, context);
						sleep(5000);
					} catch (Exception e) {
					}
					if (response != null) {
						if (response.equalsIgnoreCase("200")) {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									t = null;
									try {
										database.open();
										Cursor cursor = database.fetchAllMenuItems(optionsDataCalled);
										// An empty result leaves the current adapter and list
										// unchanged.
										if (cursor != null && cursor.getCount() > 0) {
											cursorAdapter = new EfficientAdapter(context, cursor);
											list.setAdapter(cursorAdapter);
										} else if (cursor != null) {
											cursor.deactivate();
											cursor.close();
										}
										
										Cursor htmCursor = database.fetchAllCustomerServices();
										if (htmCursor != null && htmCursor.getCount() > 0) {
											htmCursor.moveToFirst();
											customerServiceTitle = htmCursor.getString(3);
										}
										if (htmCursor != null) {
											htmCursor.deactivate();
											htmCursor.close();
										}
										// The bar label is refreshed even when no service row
										// exists, keeping the previous title.
										CusotmerServiceTextView.setText(customerServiceTitle);
										database.close();
										
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									// The toast is shown even when the reload above threw, since
									// the catch only logs the error.
									Toast.makeText(context, "Update Successful", Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									t = null;
								}
							});
						}
					} else {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								t = null;
							}
						});
					}
				}
			};
			t.start();
		} else {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position. Position 0 opens the categories screen, 1 the switch-info
		// page, 2 the service-info page, and any later position the resource category screen;
		// without stored data each branch instead sets its status and downloads.
		if (arg2 == 0) {
			if (isDataDownLoaded) {
				// Set only on branches that start another activity; positions 1 and 2 stay on this
				// screen.
				isNextActivityCalled = true;
				Cursor hCursor = cursorAdapter.getCursor();
				hCursor.moveToPosition(arg2);
				// Analytics id built from the menu id in column 1; for example, id 7 gives
				// "menu_7".
				String mId = "menu_" + hCursor.getInt(1);
				insertLogAnalytics("", getString(R.string.category), mId, "", "",0);
				Intent mainIntent = new Intent(context,LampCatogriesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("parentID", "");
				startActivity(mainIntent.putExtras(bundle));
			} else {
				currentStatus = 0;
				getCatogries();
			}
		} else if (arg2 == 1) {
			if (isDataDownLoaded) {
				Cursor hCursor = cursorAdapter.getCursor();
				hCursor.moveToPosition(arg2);
				String mId = "menu_" + hCursor.getInt(1);
				insertLogAnalytics("", getString(R.string.category), mId, "", "",0);
				insertLogAnalytics("", getString(R.string.switchs), "1", "", "",0);
				String resourceName = hCursor.getString(2).toUpperCase();
				textViewHeader2.setText(resourceName);
				imageViewHome2.setVisibility(View.VISIBLE);
				textViewHome.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.VISIBLE);

				database.open();
				// Column 1 of the first switch-info row is used as the page HTML; the header takes
				// the tapped row's name from column 2.
				Cursor htmCursor = database.fetchAllSwitchInfo();
				htmCursor.moveToFirst();
				String html = htmCursor.getString(1);
				String mime = "text/html";
				String encoding = "utf-8";
				htmCursor.deactivate();
				htmCursor.close();
				database.close();
				container.setVisibility(View.GONE);
				if (!OptionActivity.isFirstButtonTaped) {
					html = html.replace("cummins_black.css","cummins_white.css");
				}
				web_view.loadDataWithBaseURL("file:///android_asset/", html,mime, encoding, null);
				web_view.refreshDrawableState();
				webLayout.setVisibility(View.VISIBLE);
				
			} else {
				currentStatus = 3;
				getCatogries();
			}
		} else if (arg2 == 2) {
			if (isDataDownLoaded) {
				Cursor hCursor = cursorAdapter.getCursor();
				hCursor.moveToPosition(arg2);
				String mId = "menu_" + hCursor.getInt(1);
				insertLogAnalytics("", getString(R.string.category), mId, "", "",0);
				insertLogAnalytics("", getString(R.string.service), "1", "", "",0);
				String resourceName = hCursor.getString(2).toUpperCase();
				textViewHeader2.setText(resourceName);
				imageViewHome2.setVisibility(View.VISIBLE);
				textViewHome.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.VISIBLE);

				database.open();
				// Same page flow as position 1, but reading the service-info table and logging a
				// service event.
				Cursor htmCursor = database.fetchAllServiceInfo();
				htmCursor.moveToFirst();
				String html = htmCursor.getString(1);
				String mime = "text/html";
				String encoding = "utf-8";
				htmCursor.deactivate();
				htmCursor.close();
				database.close();

				container.setVisibility(View.GONE);
				if (!OptionActivity.isFirstButtonTaped) {
					html = html.replace("cummins_black.css","cummins_white.css");
				}
				web_view.loadDataWithBaseURL("file:///android_asset/", html,mime, encoding, null);
				web_view.refreshDrawableState();
				webLayout.setVisibility(View.VISIBLE);
				
			} else {
				currentStatus = 1;
				getCatogries();
			}
		} else {
			if (isDataDownLoaded) {
				isNextActivityCalled = true;
				Cursor hCursor = cursorAdapter.getCursor();
				hCursor.moveToPosition(arg2);
				String mId = "menu_" + hCursor.getInt(1);
				insertLogAnalytics("", getString(R.string.category), mId, "", "",0);
				String resourceName = hCursor.getString(2).toUpperCase();
				Bundle extra = new Bundle();
				extra.putString("headername", resourceName);
				extra.putString("menuUrl", menuUrl);
				// This branch adds an empty parentId to the header name and menuUrl.
				extra.putString("parentId", "");
				Intent mainIntent = new Intent(context,	ResourceCategoryActivity.class);
				mainIntent.putExtras(extra);
				startActivity(mainIntent);
			} else {
				currentStatus = 2;
				getCatogries();
			}
		}
	}

	/**
	 * Its getView does the whole job: it moves the cursor to the requested position and fills one
	 * TextView from column 2. Because getView is overridden, CursorAdapter never reaches the
	 * bindView and newView below.
	 */
	private class EfficientAdapter extends CursorAdapter {

		private LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Cursor cursor = this.getCursor();
			cursor.moveToPosition(position);

			ViewHolder holder;
			// A recycled row reuses its holder from the tag, so inflation and findViewById run
			// only once per row view.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_list_items, null);

				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			String menuName = cursor.getString(2);
			holder.text.setText(menuName);
			
			return convertView;
		}

		@Override
		public void bindView(View arg0, Context arg1, Cursor arg2) {

		}

		@Override
		public View newView(Context arg0, Cursor arg1, ViewGroup arg2) {
			return null;
		}

		class ViewHolder {
			TextView text;
		}
	}

	/**
	 * True only when an active network exists and reports the CONNECTED state; no active network
	 * gives false.
	 */
	public boolean isNetworkFound() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the web view first, then the settings panel, and only then the screen.
		case KeyEvent.KEYCODE_BACK:
			if (webLayout.isShown()) {
				imageViewHome2.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				// The web view is closed here, so the flag about where settings was opened from no
				// longer applies.
				isWebViewCalled = false;
			} else if (rSettingLayout.isShown()) {
				imageViewHome3.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.GONE);
				// Restores whichever layer settings was opened over, then clears the flag.
				if (isWebViewCalled) {
					webLayout.setVisibility(View.VISIBLE);
				} else {
					container.setVisibility(View.VISIBLE);
				}
				isWebViewCalled = false;
				rSettingLayout.setVisibility(View.GONE);
				return false;
			} else {
				// Leaving through Back is flagged as navigation, so onPause does not log a
				// background event.
				isNextActivityCalled = true;
				finish();
			}
			return true;
		}
		return false;
	}
	
	public void saveAllAppData() {
		// Writes the parsed vectors in this order: menu, instrument panel, customer service,
		// service info, switch info, online resources, PDFs, then subcategories and texts through
		// the shared helper. Values at the same index across a group of vectors form one record.
		// Unlike updateData, nothing here is null-checked, so every vector read must exist.
		database.open();
		// One millisecond timestamp string is shared by all service, switch, resource and PDF rows
		// saved in this pass.
		String curTimeStamp = "" + System.currentTimeMillis();
		
		for (int i = 0; i < webService.categoriesParseHandler._menuIdVector.size(); i++) {
			String menuId = webService.categoriesParseHandler._menuIdVector.elementAt(i);
			String menuName = webService.categoriesParseHandler._menuNameVector.elementAt(i);
			String menuType = webService.categoriesParseHandler._menuTypeVector.elementAt(i);
			String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector.elementAt(i);
			
			// A non-numeric id throws NumberFormatException, which nothing in this method catches.
			int menu_id = Integer.parseInt(menuId);
			database.insertMenuInfoTable(menu_id,menuName,0,0.0,0,menuType,0,menuImageUrl);
		}
		
		for (int i = 0; i < webService.categoriesParseHandler._idVector
				.size(); i++) {

			String catId = webService.categoriesParseHandler._idVector
					.elementAt(i);
			String catName = webService.categoriesParseHandler._nameVector
					.elementAt(i);
			String imageUrl = webService.categoriesParseHandler._imagePathVector
					.elementAt(i);
			String imageUrl2 = webService.categoriesParseHandler._imagePath2Vector
					.elementAt(i);
			String desp = webService.categoriesParseHandler._descriptionVector
					.elementAt(i);
			String disp = webService.categoriesParseHandler._displayVector
					.elementAt(i);
			String catModifyTime = webService.categoriesParseHandler._modifytimeVector
					.elementAt(i);
			String seqno = webService.categoriesParseHandler._sequence_noVector
					.elementAt(i);
			String anim = webService.categoriesParseHandler._animationVector
					.elementAt(i);
			String anim2 = webService.categoriesParseHandler._animation2Vector
					.elementAt(i);
			String function = webService.categoriesParseHandler._functionVector
					.elementAt(i);
			String parentId = webService.categoriesParseHandler._parentIdVector.elementAt(i);
			String extraImage = webService.categoriesParseHandler._extraImageVector.elementAt(i);
			
			// Modify times are parsed strictly as "yyyy-MM-dd HH:mm:ss" in the device's default
			// time zone. An unparseable string logs the ParseException and leaves curDate null;
			// the getTime call then throws, that is caught too, and modifyTime stays 0.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(catModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			
			int id = Integer.parseInt(catId);
			int seqNo = Integer.parseInt(seqno);
			
			database.insertInstrumentPanelTable(id, catName, imageUrl,
					desp, disp,modifyTime, seqNo,
					anim, function, imageUrl2, anim2,parentId,extraImage,1);
		}
		
		// Customer-service entries also take their titles from a parallel vector at the same
		// index.
		for (int i = 0; i < webService.categoriesParseHandler._customerValueVector.size(); i++) {
			
			String customerValue = webService.categoriesParseHandler._customerValueVector.elementAt(i);
			String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector.elementAt(i);
			String customerTitle = webService.categoriesParseHandler._customerTitleVector.elementAt(i);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(customerModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			database.insertCustomerServiceTable(customerValue, modifyTime, customerTitle,1);
		} 
		
		
		for (int i = 0; i < webService.categoriesParseHandler._serviceValueVector.size(); i++) {
			
			String serviceValue = webService.categoriesParseHandler._serviceValueVector.elementAt(i);
			String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector.elementAt(i);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(serviceModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			database.insertServiceInfoTable(serviceValue, modifyTime, curTimeStamp,1);
		} 
		
		
		for (int i = 0; i < webService.categoriesParseHandler._switchTextVector.size(); i++) {
			
			String switchValue = webService.categoriesParseHandler._switchTextVector.elementAt(i);
			String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector.elementAt(i);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(switchModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			database.insertSwitchInfoTable(switchValue, modifyTime, curTimeStamp,1);
		} 
		
		
		// Resource rows carry a sequence number, parsed strictly as an integer like the ids.
		for (int i = 0; i < webService.categoriesParseHandler._resourceIdVector.size(); i++) {
			
			String resId = webService.categoriesParseHandler._resourceIdVector.elementAt(i);
			String resourceName = webService.categoriesParseHandler._resourceNameVector.elementAt(i);
			String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector.elementAt(i);
			String seqno = webService.categoriesParseHandler._resourceSequenceNoVector.elementAt(i);
			String resParentId = OptionActivity.valueAt(webService.categoriesParseHandler._resourceParentIdVector, i);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(resModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			
			int resourceId = Integer.parseInt(resId);
			int seqNo = Integer.parseInt(seqno);
			
			database.insertOnlineResourceTable(resourceId, resourceName,modifyTime, seqNo,curTimeStamp,1,resParentId);
		} 
		
		for (int i = 0; i < webService.categoriesParseHandler._pdfIdVector.size(); i++) {
			
			String pdfid = webService.categoriesParseHandler._pdfIdVector.elementAt(i);
			String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector.elementAt(i);
			String pdfLink = webService.categoriesParseHandler._pdf_linkVector.elementAt(i);
			String pdfName = webService.categoriesParseHandler._pdfNameVector.elementAt(i);
			String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector.elementAt(i);
			String pdfModifyTime= webService.categoriesParseHandler._pdfModifytimeVector.elementAt(i);
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {

				curDate = formatter.parse(pdfModifyTime);

			} catch (ParseException e1) {

				e1.printStackTrace();
			}
			long modifyTime = 0;
			try {

				modifyTime = curDate.getTime();

			} catch (Exception e) {

				e.printStackTrace();
			}
			
			int pdfId = Integer.parseInt(pdfid);
			int pdfResourceId = Integer.parseInt(pdfResId);
			
			database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime,curTimeStamp,1);
		} 
		
		// Subcategories and texts are stored by the helper shared with OptionActivity before the
		// database is closed.
		OptionActivity.saveSubCategoriesAndTexts(database, webService.categoriesParseHandler, imageLoader);
		database.close();
	}
	
	/**
	 * Applies an incremental change set, skipping each group whose id vector is null. Menu rows
	 * always go through the update call. Instrument-panel, resource and PDF rows carry a function
	 * value: "update" removes the stored row (and its cached images or PDF file) and inserts the
	 * new values, "delete" only removes, and anything else inserts.
	 */
	public void updateData() {
		
		database.open();
		String curTimeStamp = "" + System.currentTimeMillis();
		if (webService.categoriesParseHandler._menuIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._menuIdVector.size(); i++) {
				String menuId = webService.categoriesParseHandler._menuIdVector.elementAt(i);
				String menuName = webService.categoriesParseHandler._menuNameVector.elementAt(i);
				String menuType = webService.categoriesParseHandler._menuTypeVector.elementAt(i);
				String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector.elementAt(i);
				
				int menu_id = Integer.parseInt(menuId);
				database.updateMenuInfoTable(menu_id, menuName,0,0.0,0,menuType,0,menuImageUrl);
			}
		}
		
		if (webService.categoriesParseHandler._idVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._idVector
					.size(); i++) {

				String catId = webService.categoriesParseHandler._idVector
						.elementAt(i);
				String catName = webService.categoriesParseHandler._nameVector
						.elementAt(i);
				String imageUrl = webService.categoriesParseHandler._imagePathVector
						.elementAt(i);
				String imageUrl2 = webService.categoriesParseHandler._imagePath2Vector
						.elementAt(i);
				String desp = webService.categoriesParseHandler._descriptionVector
						.elementAt(i);
				String disp = webService.categoriesParseHandler._displayVector
						.elementAt(i);
				String catModifyTime = webService.categoriesParseHandler._modifytimeVector
						.elementAt(i);
				String seqno = webService.categoriesParseHandler._sequence_noVector
						.elementAt(i);
				String anim = webService.categoriesParseHandler._animationVector
						.elementAt(i);
				String anim2 = webService.categoriesParseHandler._animation2Vector
						.elementAt(i);
				String function = webService.categoriesParseHandler._functionVector
						.elementAt(i);
				String parentId = webService.categoriesParseHandler._parentIdVector.elementAt(i);
				String extraImage = webService.categoriesParseHandler._extraImageVector.elementAt(i);
				Log.e("functionfunctionfunction", "==================" + function);
				
				int id = 0;
				int seqNo = 0;
				long modifyTime = 0;
				// For a delete only the id is parsed, so an unparseable time or sequence on a
				// deleted row cannot throw; modifyTime and seqNo stay 0.
				if (function.equalsIgnoreCase("delete")) {
					id = Integer.parseInt(catId);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);

					Date curDate = null;
					try {

						curDate = formatter.parse(catModifyTime);

					} catch (ParseException e1) {

						e1.printStackTrace();
					}
					
					try {

						modifyTime = curDate.getTime();

					} catch (Exception e) {

						e.printStackTrace();
					}
					
					id = Integer.parseInt(catId);
					seqNo = Integer.parseInt(seqno);
				}
				
				// Function values compare case-insensitively, so "UPDATE" and "update" both take
				// this branch.
				if (function.equalsIgnoreCase("update")) {
					
					Cursor cursor = database.fetchInstrumentPanelData(id);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						// Columns 3 and 10 of the stored panel row hold its two image URLs. Each
						// is removed from the image cache unless it is empty or the literal "no".
						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						
						Log.e("Name of deleted Image Url", "================" + imgUrl);
						Log.v("Name of deleted Image Url", "================" + imgUrl2);
						
						if (!TextUtils.isEmpty(imgUrl)&&!imgUrl.equalsIgnoreCase("no")) {
							imageLoader.deleteImage(imgUrl);
						} else {
							Log.e("Khali hai image..","Empty hai....");
						}
						
						if (!TextUtils.isEmpty(imgUrl2)&&!imgUrl2.equalsIgnoreCase("no")) {
							imageLoader.deleteImage(imgUrl2);
						} else {
							Log.v("Khali hai image..","Empty hai....");
						}
					}
					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}
					
					// Delete then insert replaces the row whole; the function value itself is
					// stored with the new row.
					database.deleteInstrumentPanelInfo(id);
					database.insertInstrumentPanelTable(id, catName, imageUrl,desp, disp,modifyTime, seqNo,anim, function, imageUrl2, anim2,parentId,extraImage,1);
				} else if (function.equalsIgnoreCase("delete")) {
					Cursor cursor = database.fetchInstrumentPanelData(id);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						
						Log.e("Name of deleted Image Url", "================" + imgUrl);
						Log.v("Name of deleted Image Url", "================" + imgUrl2);
						
						if (!TextUtils.isEmpty(imgUrl)&&!imgUrl.equalsIgnoreCase("no")) {
							imageLoader.deleteImage(imgUrl);
						} else {
							Log.e("Khali hai image..","Empty hai....");
						}
						
						if (!TextUtils.isEmpty(imgUrl2)&&!imgUrl2.equalsIgnoreCase("no")) {
							imageLoader.deleteImage(imgUrl2);
						} else {
							Log.v("Khali hai image..","Empty hai....");
						}
					}
					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}
					
					database.deleteInstrumentPanelInfo(id);
				} else {
					// Any other function value, including an empty one, is inserted as a new row
					// with no prior delete.
					database.insertInstrumentPanelTable(id, catName, imageUrl,desp, disp, modifyTime,seqNo, anim, function, imageUrl2, anim2,parentId,extraImage,1);
				}
			}
		}
		
		if (webService.categoriesParseHandler._customerValueVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._customerValueVector.size(); i++) {
				
				String customerValue = webService.categoriesParseHandler._customerValueVector.elementAt(i);
				String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector.elementAt(i);
				String customerTitle = webService.categoriesParseHandler._customerTitleVector.elementAt(i);
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {

					curDate = formatter.parse(customerModifyTime);

				} catch (ParseException e1) {

					e1.printStackTrace();
				}
				long modifyTime = 0;
				try {

					modifyTime = curDate.getTime();

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Each customer-service entry goes to the update call with the fixed first
				// argument 1, not an id from the vectors.
				database.updateCustomerServiceTable(1, customerValue, modifyTime, customerTitle,1);
			} 
		}
		if (webService.categoriesParseHandler._serviceValueVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._serviceValueVector.size(); i++) {
				
				String serviceValue = webService.categoriesParseHandler._serviceValueVector.elementAt(i);
				String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector.elementAt(i);
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {

					curDate = formatter.parse(serviceModifyTime);

				} catch (ParseException e1) {

					e1.printStackTrace();
				}
				long modifyTime = 0;
				try {

					modifyTime = curDate.getTime();

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Service and switch entries follow the same pattern: fixed first argument 1 plus
				// this pass's timestamp.
				database.updateServiceInfoTable(1, serviceValue, modifyTime, curTimeStamp,1);
			} 
		}
		
		if (webService.categoriesParseHandler._switchTextVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._switchTextVector.size(); i++) {
				
				String switchValue = webService.categoriesParseHandler._switchTextVector.elementAt(i);
				String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector.elementAt(i);
				
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {

					curDate = formatter.parse(switchModifyTime);

				} catch (ParseException e1) {

					e1.printStackTrace();
				}
				long modifyTime = 0;
				try {

					modifyTime = curDate.getTime();

				} catch (Exception e) {

					e.printStackTrace();
				}
				database.updateSwitchInfoTable(1, switchValue, modifyTime, curTimeStamp,1);
			} 
		}
		
		
		if (webService.categoriesParseHandler._resourceIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._resourceIdVector.size(); i++) {
				
				String resId = webService.categoriesParseHandler._resourceIdVector.elementAt(i);
				String resourceName = webService.categoriesParseHandler._resourceNameVector.elementAt(i);
				String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector.elementAt(i);
				String seqno = webService.categoriesParseHandler._resourceSequenceNoVector.elementAt(i);
				String resParentId = OptionActivity.valueAt(webService.categoriesParseHandler._resourceParentIdVector, i);
				String resFunction = webService.categoriesParseHandler._resourceFunctionVector.elementAt(i);
				
				Log.e("resFunctionresFunction", "==================" + resFunction);
				
				int resourceId = 0;
				int seqNo = 0;
				long modifyTime = 0;
				if (resFunction.equalsIgnoreCase("delete")) {
					resourceId = Integer.parseInt(resId);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);

					Date curDate = null;
					try {

						curDate = formatter.parse(resModifyTime);

					} catch (ParseException e1) {

						e1.printStackTrace();
					}
					
					try {

						modifyTime = curDate.getTime();

					} catch (Exception e) {

						e.printStackTrace();
					}
					
					resourceId = Integer.parseInt(resId);
					seqNo = Integer.parseInt(seqno);
				}

				// Resource rows follow the same update, delete and insert rules, but no files are
				// removed for them.
				if (resFunction.equalsIgnoreCase("update")) {
					database.deleteOnlineResourceInfo(resourceId);
					database.insertOnlineResourceTable(resourceId, resourceName,modifyTime, seqNo,curTimeStamp,1,resParentId);
				} else if (resFunction.equalsIgnoreCase("delete")) {
					database.deleteOnlineResourceInfo(resourceId);
				} else {
					database.insertOnlineResourceTable(resourceId, resourceName,modifyTime, seqNo,curTimeStamp,1,resParentId);
				}
			} 
		}
		
		if (webService.categoriesParseHandler._pdfIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._pdfIdVector.size(); i++) {
				
				String pdfid = webService.categoriesParseHandler._pdfIdVector.elementAt(i);
				Log.e("PDF ID kiya hai..","=================" + pdfid);
				
				String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector.elementAt(i);
				String pdfLink = webService.categoriesParseHandler._pdf_linkVector.elementAt(i);
				String pdfName = webService.categoriesParseHandler._pdfNameVector.elementAt(i);
				String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector.elementAt(i);
				String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector.elementAt(i);
				String pdfFunction = webService.categoriesParseHandler._pdfFunctionVector.elementAt(i);
				
				Log.e("pdfFunctionpdfFunction", "==================" + pdfFunction);
				
				int pdfId = 0;
				int pdfResourceId = 0;
				long modifyTime = 0;
				
				if (pdfFunction.equalsIgnoreCase("delete")) {
					pdfId = Integer.parseInt(pdfid);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);
					Date curDate = null;
					try {

						curDate = formatter.parse(pdfModifyTime);

					} catch (ParseException e1) {

						e1.printStackTrace();
					}
					
					try {

						modifyTime = curDate.getTime();

					} catch (Exception e) {

						e.printStackTrace();
					}
					
					pdfId = Integer.parseInt(pdfid);
					pdfResourceId = Integer.parseInt(pdfResId);
				}
				
				if (pdfFunction.equalsIgnoreCase("update")) {
					// Column 3 of the stored PDF row is passed to deletePdf, so the old file goes
					// before its row is replaced or removed.
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						String pdfPath = cursor.getString(3);
						pdfLoader.deletePdf(pdfPath);
					}
					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}
					database.deletePdfSettingInfo(pdfId);
					database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime,curTimeStamp,1);
				} else if (pdfFunction.equalsIgnoreCase("delete")) {
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();

						String pdfPath = cursor.getString(3);
						Log.v("Name of deleted PDF Url", "================" + pdfPath);
						pdfLoader.deletePdf(pdfPath);
					}
					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}
					database.deletePdfSettingInfo(pdfId);
				} else {
					database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime,curTimeStamp,1);
				}
			} 
		}
		
		
		// The shared helper stores subcategories and texts exactly as in saveAllAppData.
		OptionActivity.saveSubCategoriesAndTexts(database, webService.categoriesParseHandler, imageLoader);
		database.close();
	}
	
	private void showUpdateWarning() {
		// Shows a non-cancelable prompt; No only dismisses it. Any exception while building or
		// showing the dialog is printed and the prompt is skipped.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.update_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", getButtonListener());
			builder.setNegativeButton("No", null);
			builder.setTitle("Engine Guide");

			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private DialogInterface.OnClickListener getButtonListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Order matters: local tables are changed first, and sendUpdateInfo's success
				// callback then reloads the list and title from them. updateData itself runs on
				// the main thread inside this click.
				updateData();
				sendUpdateInfo();
			}
		};
	}
	
	private void showEngineImageFromCache(String url) {
		// The cache file is the decimal string of url.hashCode() inside "lampImages" under the app
		// cache; for example, a hash of -12345 names the file "-12345". If the file is absent,
		// decoding yields null and the view shows no image.
		File cacheDir = new File(getCacheDir(), "lampImages");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		Bitmap bmp = decodeFileForListBottomImage(f);
		imageViewEngine.setImageBitmap(bmp);
	}
	
	/**
	 * The first pass reads only the bounds. Then scale doubles while both halves stay at least
	 * 200: 1000×800 gives 500×400 (scale 2), then 250×200 (scale 4), and stops because 125 < 200,
	 * so the image decodes at a quarter size. For a missing file the bounds are -1, the loop stops
	 * at once, and the null decode is returned.
	 */
	private Bitmap decodeFileForListBottomImage(File f) {
		Bitmap bitmap = null;
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 200;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeFile(f.getPath(), o2);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Builds its dialog on the static context, so it only works while this activity is alive. Yes
	 * clears the notification, sets the home flag and finishes through the static activity; No and
	 * cancel clear the notification and mark the notification dialog as no longer visible.
	 */
	public void showAlertDailog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isHomeButtonPressed = true;
				activity.finish();
			}
		});
		dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		dialog.show();
	}
	
	private void showConfirmResetDataDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.reset_offline_data_message));
			builder.setCancelable(false);
			// On Yes it logs meta_data "1", sets the home, notification-dialog and PDF-download
			// flags, and finishes; the reset is left to code that reads these static flags after
			// this screen closes. No logs "0" and stays.
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					insertLogAnalytics("", getString(R.string.download), "", "1", "", 0);
					OptionActivity.isHomeButtonPressed = true;
					OptionActivity.isNotificationDialogVisible = true;
					OptionActivity.isPDFNeedToDownload = true;
					finish();
				}
			});
			builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					insertLogAnalytics("", getString(R.string.download), "", "0", "", 0);
				}
			});
			builder.setTitle("Engine Guide");

			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void insertLogAnalytics(String user_id, String activity, String data_id, String meta_data, String extra2,int extra3) {
		// Creates the database helper if it does not exist yet, then opens it and inserts one
		// analytics row; the parameter named activity shadows the static field inside this method.
		if (database == null) {
			database = new CumminsDatabase(context);
		}
		database.open();
		database.insertLogAnalyticData(user_id, activity, data_id, meta_data, extra2, extra3);
	}
	
	/**
	 * Main container whose background onCreate switches to gray when the first button was tapped.
	 */
	private LinearLayout mainLayout;
	/**
	 * Used by updateData to delete cached panel images and handed to the shared subcategory
	 * helper.
	 */
	public ImageLoader imageLoader;
	/**
	 * Used by updateData to delete stored PDF files before their rows are replaced or removed.
	 */
	PDFLoader pdfLoader;
}
