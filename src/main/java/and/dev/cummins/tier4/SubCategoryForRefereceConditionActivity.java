/*
 * Shows one level of a category tree, read from the local database, as a list. Tapping a row opens
 * the next screen or an in-page HTML view, chosen by the row's type column. onCreate reads the
 * title, parentID, backgroundUrl and menuUrl extras, fills the list through loadSubCategoryData,
 * and wires header buttons that swap three overlapping layouts: the list container, the web layout
 * and the settings layout. onKeyDown steps back through those layouts in reverse. Web-service
 * calls run on a worker thread and post their results to the main thread through mHandler, where
 * saveAllAppData or updateData write the parsed vectors into database tables. The static context
 * and activity fields are shared by stacked instances of this screen, and the lifecycle callbacks
 * log foreground and background events.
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
import android.os.Message;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The activity is its own list click listener. Rows of type "category" start another instance of
 * this same class, so several instances can sit on the back stack at once, all sharing the static
 * fields below.
 */
public class SubCategoryForRefereceConditionActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Row inside the settings layout; tapping it opens the reset confirmation dialog.
	 */
	RelativeLayout rLayoutForResetData;
	/**
	 * Created in onCreate. Its categoriesParseHandler holds the parallel vectors that getUpdate
	 * tests and that saveAllAppData and updateData write to the database.
	 */
	WebService webService = null;
	/**
	 * Written by a worker thread and read by the same thread right after the request. Only the
	 * string "200", compared case-insensitively, counts as success. Each request method resets it
	 * to null first, so an exception in the request leaves it null and takes the failure path.
	 */
	String response = null;
	int responseCode = 0;
	/**
	 * Progress dialog created only by getCatogries. Every posted result runnable of that method
	 * dismisses it and sets it back to null.
	 */
	public ProgressDialog dialog = null;
	/**
	 * Static, so it is shared by every instance of this class. It points at the instance last
	 * created or resumed, and that instance's onDestroy sets it to null.
	 */
	static Context context;
	/**
	 * Chooses the branch taken after getCatogries succeeds: 0 opens lamp categories, 3 the
	 * switch-info page, 1 the service-info page, 2 the resource category screen, 4 the
	 * customer-service page, and any other value reloads menu items. It starts at 5, which falls
	 * to the menu reload; the customer-service click sets it to 4.
	 */
	int currentStatus = 5;
	/**
	 * Built in onCreate on the main thread, so runnables posted to it from worker threads run
	 * where views may be touched.
	 */
	Handler mHandler;
	private RelativeLayout rLayoutForListView, rLayoutForEngineImageView;
	/**
	 * True once the local list has rows or getCatogries has stored data; until then the
	 * customer-service bar ignores clicks.
	 */
	boolean isDataDownLoaded = false;
	/**
	 * Starts as the string resource and is then overwritten with column 3 of the first
	 * customer-service row whenever such a row is read.
	 */
	String customerServiceTitle = "";
	TextView textViewHome, CusotmerServiceTextView;
	ImageView imageViewSettingButton, imageViewSettingButton2, imageViewEngine;
	/**
	 * Key passed to fetchAllMenuItems in the fallback branch of getCatogries.
	 */
	private String optionsDataCalled = "";
	/**
	 * Wraps the cursor field; loadSubCategoryData builds a new one each time it runs.
	 */
	EfficientAdapter cursorAdapter;

	/**
	 * Rows of the level shown. It stays open while the list displays them; onCreate closes it and
	 * sets it to null when it has no rows.
	 */
	Cursor cursor = null;
	private Timer timer;
	private ViewTreeObserver vtoForListView = null;
	ImageView imageViewHome, imageViewHome2, imageViewHome3;
	private RelativeLayout relativeLayout1;
	RelativeLayout relativeLayoutCustomerService;
	/**
	 * One entry per distinct group of the current parent: the value getMaxSubCatIdBasedOnGroup
	 * returns for that group. getView compares row column 5 against these entries to place group
	 * dividers.
	 */
	private Vector<Integer> vectorMaxSubCatId;
	/**
	 * deviceHeight comes from display metrics, the bar heights from layout params, and
	 * centerAreaHeight is the device height minus both bars.
	 */
	private int imageHeight, listHeight, topBarHeight, bottomBarHeight,
			deviceHeight, centerAreaHeight;
	/**
	 * Estimated pixel height of one list row, chosen in onCreate from screen size and density;
	 * getListAndImageHeight multiplies it by the row count.
	 */
	private int listItemsHeight = 0;
	/**
	 * Opened and closed around each block of queries. insertLogAnalytics builds one from the
	 * static context if this is still null.
	 */
	CumminsDatabase database;
	ListView list;
	private ViewGroup.LayoutParams params;
	private ViewTreeObserver vtoForImageView;
	/**
	 * From the backgroundUrl extra. When it is non-blank, its cached image is shown instead of the
	 * one for menuUrl.
	 */
	String listBottomImageBackgroundUrl = "";
	public ImageLoader imageLoader;
	/**
	 * One row per distinct group; it is closed as soon as vectorMaxSubCatId is built.
	 */
	private Cursor cursorDistinctGroupID;

	private boolean isThreadStartForUpdateImage = false;
	/**
	 * Set when settings is opened from the web page through the second settings button, so that
	 * Back from settings returns to the web layout instead of the list.
	 */
	private boolean isWebViewCalled = false;
	
	// Whenever, we open new activity, at that time, this variable set to true.
	// When we press home button to open options activity, this variable should
	// be false. It means that only when app is in background should make it
	// true.
	private boolean isNextActivityCalled = false;

	// This variable becomes true only when app is in background(not active).
	// for other activities or options activity, this variable always stays
	// false.
	private boolean isAppInBackground = false;

	/**
	 * Marks this screen as the open one for OptionActivity, points the statics back at this
	 * instance, and finishes straight away if the home flag is set. Because each instance does
	 * this as it comes forward, a stack of these screens unwinds one by one. The foreground event
	 * is logged only after onPause has marked the app as backgrounded.
	 */
	@Override
	protected void onResume() {
		OptionActivity.whichScreenOpened = "subcategory_for_reference";
		// A nested instance that was on top held the statics; they point here again.
		context = this;
		activity = this;

		if (OptionActivity.isHomeButtonPressed) {
			finish();
		}

		// only when app goes in background and foreground(user press home
		// button and open navigation option activity), log data should be
		// inserted.
		if (isAppInBackground) {
			Log.e("OnResume...", "*************************");

			insertLogAnalytics("", getString(R.string.foreground), "", "", "",
					0);
		}

		// Both flags are cleared so that the next pause is judged on its own.
		isNextActivityCalled = false;
		isAppInBackground = false;

		super.onResume();
	}

	/**
	 * A pause counts as leaving the app only when it was not caused by this screen starting
	 * another activity or by a home button. Only then does it set isAppInBackground and log the
	 * background event that onResume later pairs with a foreground event.
	 */
	@Override
	protected void onPause() {
		if (!isNextActivityCalled && !OptionActivity.isHomeButtonPressed) {
			Log.e("OnPaused...", "*************************");
			isAppInBackground = true;

			insertLogAnalytics("", getString(R.string.background), "", "", "",
					0);
		}

		// Cleared here too, so one navigation does not mask a later real trip to the background.
		isNextActivityCalled = false;

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Drops the static references so they no longer keep this destroyed activity reachable.
		// A live instance they point at keeps them.
		if (activity == this) {
			context = null;
			activity = null;
		}
	}

	/**
	 * Used only by updateData to delete stored PDF files before their rows are replaced or
	 * removed.
	 */
	PDFLoader pdfLoader;

	/**
	 * The statics are set first because the loaders, the database and the adapter below are all
	 * built from context.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);

		context = this;
		activity = this;
		isWebViewCalled = false;
		isNextActivityCalled = false;
		isAppInBackground = false;
		customerServiceTitle = context
				.getString(R.string.customer_service_text);

		list = (ListView) findViewById(R.id.list);

		// Full display height in pixels, top and bottom bars included.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceHeight = dm.heightPixels;

		System.out.println("Height of device is = " + deviceHeight);

		rLayoutForListView = (RelativeLayout) findViewById(R.id.rLayoutForListView);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		params = relativeLayout1.getLayoutParams();
		// Layout params hold the declared height, so a bar declared as match_parent or
		// wrap_content yields the negative constant for that mode instead of a pixel size.
		topBarHeight = params.height;

		System.out.println("Height of top bar is = " + topBarHeight);

		rLayoutForEngineImageView = (RelativeLayout) findViewById(R.id.rLayoutForEngineImageView);

		relativeLayoutCustomerService = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerService);

		params = relativeLayoutCustomerService.getLayoutParams();
		bottomBarHeight = params.height;

		System.out.println("Height of bottom bar is = " + bottomBarHeight);

		// Example: a 1280-pixel display with a 100-pixel top bar and a 120-pixel bottom bar gives
		// 1280 - (100 + 120) = 1060.
		centerAreaHeight = deviceHeight - (topBarHeight + bottomBarHeight);

		System.out.println("Height of center area is = " + centerAreaHeight);

		pdfLoader = new PDFLoader(context);

		imageLoader = new ImageLoader(context);

		database = new CumminsDatabase(context);
		mHandler = new Handler();
		webService = new WebService();
		// The telephony device id is used first, and Settings.Secure.ANDROID_ID when that is null.
		// The result is sent as imei with every web-service request.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		if (imei == null) {
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// This open covers loadSubCategoryData and the customer-service lookup below; it is closed
		// once both are done.
		database.open();

		Bundle myBundle = this.getIntent().getExtras();
		// The title extra must be present, since toUpperCase on a missing value throws
		// NullPointerException. backgroundUrl is trimmed below and so must be non-null too, as
		// must menuUrl whenever backgroundUrl is blank.
		String title = myBundle.getString("title").toUpperCase();
		menuUrl = myBundle.getString("menuUrl");

		System.out.println(title + " is header of screen");

		String parent_id = myBundle.getString("parentID");
		listBottomImageBackgroundUrl = myBundle.getString("backgroundUrl");

		System.out.println(parent_id + " parent id hai...");

		imageViewEngine = (ImageView) findViewById(R.id.imageViewEngine);
		// Image choice: the backgroundUrl image when that is non-blank; otherwise the seal
		// drawable when menuUrl is blank; otherwise the cached image for menuUrl.
		if (listBottomImageBackgroundUrl.trim().length() > 0) {
			showEngineImageFromCache(listBottomImageBackgroundUrl);
		} else {
			if (menuUrl.trim().length() == 0)
				imageViewEngine.setImageResource(R.drawable.seal);
			else
				showEngineImageFromCache(menuUrl);
			
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				listItemsHeight = 60;
	        }

	        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
	           listItemsHeight = 60;
	        } 
	        else 
			listItemsHeight = 88; 
		}

		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			listItemsHeight = 60;
        }

        else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
           listItemsHeight = 60;
        } 
        else 
		listItemsHeight = 88; 
		
		float densityLevel = getResources().getDisplayMetrics().density;
		System.out.println("Density level is =========== " + densityLevel);

		// Final row height, chosen by screen size and then by density, tested in order. Examples:
		// a large screen at density 1.5 gives 100; a large screen at exactly 2.0 gives 100,
		// because the first test (<= 2) matches before the >= 2 test; a normal screen at 2.0 gives
		// 120; a normal screen at 1.0 gives 88.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			if (densityLevel > 1 && densityLevel <= 2) {
				listItemsHeight = 100;
			} else if (densityLevel >= 2 && densityLevel <= 3) {
				listItemsHeight = 140;
			} else if (densityLevel > 3) {
				listItemsHeight = 180;
			} else {
				listItemsHeight = 60;
			}
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			if (densityLevel > 1 && densityLevel <= 2) {
				listItemsHeight = 100;
			} else if (densityLevel >= 2 && densityLevel <= 3) {
				listItemsHeight = 140;
			} else if (densityLevel > 3) {
				listItemsHeight = 180;
			} else {
				listItemsHeight = 60;
			}
		} else {
			if (densityLevel > 1.5 && densityLevel <= 2) {
				listItemsHeight = 120;
			} else if (densityLevel >= 2 && densityLevel <= 3) {
				listItemsHeight = 180;
			} else if (densityLevel > 3) {
				listItemsHeight = 220;
			} else {
				listItemsHeight = 88;
			}
		}

		// Both no-data labels start hidden; loadSubCategoryData shows the first one when the
		// adapter is empty.
		textViewNoDataFound = (TextView) findViewById(R.id.textViewNoDataFound);
		textViewNoDataFound.setVisibility(View.GONE);

		textViewNoDataFoundForWeb = (TextView) findViewById(R.id.textViewNoDataFoundForWeb);
		textViewNoDataFoundForWeb.setVisibility(View.GONE);

		// list, textViewNoDataFound and imageViewEngine must already be bound, because
		// loadSubCategoryData sets the adapter and toggles those views.
		loadSubCategoryData(parent_id);

		// With rows present, the screen counts as having data and the bottom label takes its title
		// from column 3 of the first customer-service row. With no rows, the cursor is closed and
		// set to null.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			isDataDownLoaded = true;

			Cursor htmCursor = database.fetchAllCustomerServices();
			if ((htmCursor != null) && (htmCursor.getCount() > 0)) {
				htmCursor.moveToFirst();
				customerServiceTitle = htmCursor.getString(3);
			}

			if (htmCursor != null) {
				htmCursor.deactivate();
				htmCursor.close();
			}

		} else {
			if (cursor != null) {
				cursor.deactivate();
				cursor.close();
				cursor = null;
			}
		}

		database.close();

		textViewHome = (TextView) findViewById(R.id.textViewHome);
		CusotmerServiceTextView = (TextView) findViewById(R.id.CusotmerServiceTextView);
		CusotmerServiceTextView.setText(customerServiceTitle);

		imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
		// Sets the shared home flag and finishes. Every other instance of this screen then
		// finishes in onResume when it comes forward.
		imageViewHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});
		imageViewHome.setVisibility(View.VISIBLE);
		textViewHome.setVisibility(View.VISIBLE);
		textViewHome.setText(title);
		textViewHome.setVisibility(View.GONE);

		// The level title goes in textViewHeader. textViewHeader2 carries page titles in the web
		// layout and textViewHeader3 is shown with the settings layout.
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setText(title);
		textViewHeader.setVisibility(View.VISIBLE);

		textViewHeader2 = (TextView) findViewById(R.id.textViewHeader2);
		textViewHeader2.setVisibility(View.GONE);

		container = (RelativeLayout) findViewById(R.id.container);
		webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		web_view = (WebView) findViewById(R.id.web_view);
		// JavaScript is turned on for the loaded HTML pages, and the transparent background lets
		// the layout behind the page show through.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setBackgroundColor(Color.TRANSPARENT);

		// The screen opens on the list; the web layout appears only after a text row, customer
		// service or a getCatogries branch loads a page.
		container.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);

		list.setOnItemClickListener(SubCategoryForRefereceConditionActivity.this);

		// Acts only once data is present. It shows the web page built from the first
		// customer-service row: column 1 is the HTML and column 3 the title.
		relativeLayoutCustomerService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (isDataDownLoaded) {
					currentStatus = 4;
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);

					textViewHeader2.setVisibility(View.VISIBLE);

					database.open();

					String html = "";
					String mime = "";
					String encoding = "";

					Cursor htmCursor = database.fetchAllCustomerServices();

					// With no customer service row the page is empty under the title it has.
					if (htmCursor.moveToFirst()) {
						html = htmCursor.getString(1);
						customerServiceTitle = htmCursor.getString(3);
					}
					mime = "text/html";
					encoding = "utf-8";
					htmCursor.deactivate();
					htmCursor.close();

					String title = customerServiceTitle.toUpperCase();
					textViewHeader2.setText(title);

					database.close();

					container.setVisibility(View.GONE);

					insertLogAnalytics("", getString(R.string.help), "", "", "",
							0);

					// When OptionActivity.isFirstButtonTaped is false, the black stylesheet name
					// in the HTML is replaced with the white one before loading. The asset base
					// URL makes that relative stylesheet reference resolve to a file in the app's
					// assets.
					if (!OptionActivity.isFirstButtonTaped) {
						html = html.replace("cummins_black.css",
								"cummins_white.css");
					}
					web_view.loadDataWithBaseURL("file:///android_asset/", html,
							mime, encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// Bound after the customer-service listener is created but before any click can run it, so
		// that listener finds this view set.
		imageViewHome2 = (ImageView) findViewById(R.id.imageViewHome2);
		imageViewHome2.setVisibility(View.GONE);
		imageViewHome2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		textViewHeader3 = (TextView) findViewById(R.id.textViewHeader3);
		textViewHeader3.setVisibility(View.GONE);

		imageViewHome3 = (ImageView) findViewById(R.id.imageViewHome3);

		imageViewHome3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		// Hidden until one of the settings buttons is tapped.
		rSettingLayout = (RelativeLayout) findViewById(R.id.rSettingLayout);
		rSettingLayout.setVisibility(View.GONE);

		imageViewSettingButton = (ImageView) findViewById(R.id.imageViewSettingButton);
		// Opens settings from the list and leaves isWebViewCalled as it is, so Back from settings
		// returns to the list.
		imageViewSettingButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				insertLogAnalytics("", getString(R.string.settings), "", "", "",
						0);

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
		// Opens settings from the web page and sets isWebViewCalled, so Back from settings brings
		// the web page back.
		imageViewSettingButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				insertLogAnalytics("", getString(R.string.settings), "", "", "",
						0);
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
		// Only asks for confirmation; the reset happens in the dialog's Yes handler.
		rLayoutForResetData.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showConfirmResetDataDialog();
			}
		});
	}

	/**
	 * Runs two queries for the given parent id. First, for each distinct group (group id in column
	 * 9) it stores the group's maximum value in vectorMaxSubCatId. Then it loads all rows for the
	 * list. Example: groups with maxima 12 and 20 give [12, 20], so getView draws a divider under
	 * the row whose column 5 is 12 but not under the row with 20, which belongs to the last group.
	 */
	private void loadSubCategoryData(String id) {
		vectorMaxSubCatId = new Vector<Integer>();
		cursorDistinctGroupID = database.fetchSubCategoryDataBasedUniqGroup(id);

		if (cursorDistinctGroupID != null
				&& cursorDistinctGroupID.getCount() > 0) {
			for (int i = 0; i < cursorDistinctGroupID.getCount(); i++) {
				cursorDistinctGroupID.moveToPosition(i);
				String groupId = cursorDistinctGroupID.getString(9);
				vectorMaxSubCatId.add(database.getMaxSubCatIdBasedOnGroup(id,
						groupId));
			}
		}
		// Only the integers are kept, so the group cursor is closed as soon as the loop ends.
		if (cursorDistinctGroupID != null)
			cursorDistinctGroupID.close();

		cursor = database.fetchSubCategoryData(id);
		// The adapter is built even when the cursor is null. CursorAdapter then reports a count of
		// 0, which sends the code down the no-data path below.
		cursorAdapter = new EfficientAdapter(context, cursor);

		if (cursor != null) {
			// listHeight holds the row count here, and getListAndImageHeight turns it into pixels.
			listHeight = cursor.getCount();
			System.out.println("Size of cursor is = " + cursor.getCount());
			getListAndImageHeight();
		} else {
			System.out.println("Size of cursor is = ");
		}

		cursorAdapter.notifyDataSetChanged();
		// When there are no rows, the no-data label is shown, the engine image hidden, and a
		// category event logged with data id "-1" and the no-data text as metadata.
		if (cursorAdapter.getCount() == 0) {
			textViewNoDataFound.setVisibility(View.VISIBLE);
			imageViewEngine.setVisibility(View.GONE);

			insertLogAnalytics("", getString(R.string.category), "-1",
					getString(R.string.no_data_found), "", 0);
		}
		list.setAdapter(cursorAdapter);
	}

	/**
	 * Registers a pre-draw listener that records the image area's height on every draw; returning
	 * true lets each draw go ahead. Each call adds one more listener. The list height becomes rows
	 * times listItemsHeight: for example 5 × 88 = 440.
	 */
	private void getListAndImageHeight() {
		vtoForImageView = rLayoutForEngineImageView.getViewTreeObserver();
		vtoForImageView.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				imageHeight = rLayoutForEngineImageView.getHeight();

				System.out.println("Height of image view is = " + imageHeight);

				return true;
			}
		});

		listHeight = listHeight * listItemsHeight;

		System.out.println("Height of listview is = " + listHeight);
	}

	/**
	 * Requires a connected network; otherwise it only shows a toast. It shows a non-cancelable
	 * progress dialog, and a worker thread runs the request and then sleeps 5 seconds before
	 * posting the outcome to mHandler. An exception from the request or the sleep is swallowed,
	 * which leaves response null and ends in the "Server not responding" toast.
	 */
	public void getCatogries() {
		response = null;
		if (isNetworkFound()) {

			webService.openCategoriesHandler();

			dialog = new ProgressDialog(SubCategoryForRefereceConditionActivity.this);
			dialog.setMessage(getString(R.string.loading_message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

			t = new Thread() {
				public void run() {
					try {

						response = webService.getCatogries(imei, context);
						System.out.println(response);
						sleep(5000);

					} catch (Exception e) {
					}
					if (response != null) {
						Log.e("response from server is =", response);
						if (response.equalsIgnoreCase("200")) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {

									// Data is written on the main thread before navigation, so the
									// screen opened next reads the new rows.
									saveAllAppData();
									isDataDownLoaded = true;
									t = null;

									dialog.dismiss();
									dialog = null;

									if (currentStatus == 0) {
										Intent mainIntent = new Intent(
												context,
												LampCatogriesActivity.class);
										startActivity(mainIntent);
									} else if (currentStatus == 3) {
										Cursor hCursor = cursorAdapter
												.getCursor();
										// Status 3 takes its header from column 2 of adapter row 1
										// and its HTML from column 1 of the first switch-info row.
										hCursor.moveToPosition(1);
										String resourceName = hCursor
												.getString(2);
										resourceName = resourceName
												.toUpperCase();
										textViewHeader2.setText(resourceName);
										imageViewHome2
												.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);

										textViewHeader2
												.setVisibility(View.VISIBLE);

										database.open();

										String html = "";
										String mime = "";
										String encoding = "";

										Cursor htmCursor = database
												.fetchAllSwitchInfo();
										htmCursor.moveToFirst();
										html = htmCursor.getString(1);
										mime = "text/html";
										encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();

										database.close();

										container.setVisibility(View.GONE);

										if (!OptionActivity.isFirstButtonTaped) {
											html = html
													.replace(
															"cummins_black.css",
															"cummins_white.css");
										}

										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									} else if (currentStatus == 1) {
										Cursor hCursor = cursorAdapter
												.getCursor();
										// Status 1 takes its header from adapter row 2 and its
										// HTML from the first service-info row.
										hCursor.moveToPosition(2);
										String resourceName = hCursor
												.getString(2);
										resourceName = resourceName
												.toUpperCase();
										textViewHeader2.setText(resourceName);
										imageViewHome2
												.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);

										textViewHeader2
												.setVisibility(View.VISIBLE);

										database.open();

										String html = "";
										String mime = "";
										String encoding = "";

										Cursor htmCursor = database
												.fetchAllServiceInfo();
										htmCursor.moveToFirst();
										html = htmCursor.getString(1);
										mime = "text/html";
										encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();

										database.close();

										container.setVisibility(View.GONE);

										if (!OptionActivity.isFirstButtonTaped) {
											html = html
													.replace(
															"cummins_black.css",
															"cummins_white.css");
										}

										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									} else if (currentStatus == 2) {
										Cursor hCursor = cursorAdapter
												.getCursor();
										// Status 2 takes its name from adapter row 3 and opens the
										// resource category screen with that header and menuUrl.
										hCursor.moveToPosition(3);
										String resourceName = hCursor
												.getString(2);
										resourceName = resourceName
												.toUpperCase();

										Bundle extra = new Bundle();
										extra.putString("headername",
												resourceName);
										extra.putString("menuUrl", menuUrl);

										Intent mainIntent = new Intent(context,
												ResourceCategoryActivity.class);
										mainIntent.putExtras(extra);
										startActivity(mainIntent);
									} else if (currentStatus == 4) {
										// Status 4 does what the customer-service click does, and
										// also refreshes the bottom bar label with the title just
										// read.
										imageViewHome2
												.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);

										textViewHeader2
												.setVisibility(View.VISIBLE);

										database.open();

										String html = "";
										String mime = "";
										String encoding = "";

										Cursor htmCursor = database
												.fetchAllCustomerServices();

										if (htmCursor.moveToFirst()) {
											html = htmCursor.getString(1);
											customerServiceTitle = htmCursor
													.getString(3);
										}
										String title = customerServiceTitle
												.toUpperCase();
										textViewHeader2.setText(title);
										CusotmerServiceTextView.setText(customerServiceTitle);
										mime = "text/html";
										encoding = "utf-8";
										htmCursor.deactivate();
										htmCursor.close();

										database.close();

										container.setVisibility(View.GONE);

										if (!OptionActivity.isFirstButtonTaped) {
											html = html
													.replace(
															"cummins_black.css",
															"cummins_white.css");
										}

										web_view.loadDataWithBaseURL(
												"file:///android_asset/", html,
												mime, encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									} else {
										// Fallback: reloads the menu items for optionsDataCalled.
										// The list gets a new adapter only when rows come back;
										// otherwise the cursor is closed and the list is left as
										// it was.
										database.open();

										Cursor cursor = database
												.fetchAllMenuItems(optionsDataCalled);

										if ((cursor != null)
												&& (cursor.getCount() > 0)) {
											cursorAdapter = new EfficientAdapter(
													context, cursor);
											list.setAdapter(cursorAdapter);
										} else {
											if (cursor != null) {
												cursor.deactivate();
												cursor.close();
											}
										}

										database.close();
									}
								}
							});
						} else {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Both failure paths clear the thread reference and dismiss
									// the dialog before the toast.
									t = null;
									dialog.dismiss();
									dialog = null;
									Toast.makeText(context,
											"Server not responding",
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
								Toast.makeText(context,
										"Server not responding",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			t.start();
		} else {
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Same worker-thread pattern as getCatogries, but with no progress dialog. On "200" it prompts
	 * the user only when the parser produced at least one of the listed sections; tapping Yes runs
	 * updateData and then sendUpdateInfo.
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
									// A section that is null was not received. updateData skips
									// null sections in the same way, so the prompt appears only
									// when there is something for it to apply.
									if ((webService.categoriesParseHandler._idVector != null)
											|| (webService.categoriesParseHandler._menuIdVector != null)
											|| (webService.categoriesParseHandler._customerValueVector != null)
											|| (webService.categoriesParseHandler._serviceValueVector != null)
											|| (webService.categoriesParseHandler._resourceIdVector != null)
											|| (webService.categoriesParseHandler._pdfIdVector != null)
											|| (webService.categoriesParseHandler._switchTextVector != null)
											|| (webService.categoriesParseHandler._subCatIdVector != null)
											|| (webService.categoriesParseHandler._textIdVector != null)) {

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
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * After a successful report, the list reloads this screen's own rows, and the customer-service
	 * label is refreshed when a customer-service row is stored.
	 */
	public void sendUpdateInfo() {
		response = null;
		if (isNetworkFound()) {
			t = new Thread() {
				public void run() {
					try {

						// Reports to the server through getUpdateInfo with the same device id; the
						// reload below happens only after a "200" reply.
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

										// The list is rebuilt from the parentID this screen was
										// opened with. The database is opened first because
										// loadSubCategoryData queries it, and it replaces both
										// cursor and adapter.
										loadSubCategoryData(getIntent().getExtras()
												.getString("parentID"));

										Cursor htmCursor = database
												.fetchAllCustomerServices();
										if ((htmCursor != null)
												&& (htmCursor.getCount() > 0)) {
											htmCursor.moveToFirst();
											customerServiceTitle = htmCursor
													.getString(3);
										}

										if (htmCursor != null) {
											htmCursor.deactivate();
											htmCursor.close();
										}
										CusotmerServiceTextView.setText(customerServiceTitle);

										database.close();
									} catch (Exception ex) {
										ex.printStackTrace();
									}

									Toast.makeText(context,
											"Update Successful",
											Toast.LENGTH_SHORT).show();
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
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * arg2 is the tapped position, and positions at or beyond the row count are ignored. Row
	 * columns used: 1 is the integer id, 2 the name, 3 the type, 7 the reference id and 10 the
	 * background URL. Every branch except "text" sets isNextActivityCalled, so the pause caused by
	 * opening a new screen is not logged as going to the background.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg2 < cursor.getCount()) {
			cursor.moveToPosition(arg2);

			// For a category row, the id is taken from column 7 when that is non-blank, otherwise
			// from column 1. Example: a blank column 7 and a column 1 of 42 give parentID "42".
			// The row opens another instance of this activity with its title, background URL and
			// the inherited menuUrl.
			if (cursor.getString(3).equalsIgnoreCase("category")) {
				isNextActivityCalled = true;

				String id;
				if (cursor.getString(7).trim().length() > 0) {
					System.out.println("Id from reference column================");
					id = cursor.getString(7);
				} else {
					System.out.println("Id from cat_id column================");
					id = cursor.getInt(1) + "";
				}

				insertLogAnalytics("", getString(R.string.category), id, "", "",
						0);

				System.out.println("Selected id is = " + id);
				// The static context is pointed at this instance before the intent is built.
				if (context == null)
					context = this;

				Intent mainIntent = new Intent(context,
						SubCategoryForRefereceConditionActivity.class);
				String resourceName = cursor.getString(2);
				resourceName = resourceName.toUpperCase();

				Bundle bundle = new Bundle();
				bundle.putString("title", resourceName);
				bundle.putString("parentID", id);
				bundle.putString("backgroundUrl", cursor.getString(10));
				bundle.putString("menuUrl", menuUrl);
				startActivity(mainIntent.putExtras(bundle));
			} else if (cursor.getString(3).equalsIgnoreCase("pdf")) {
				isNextActivityCalled = true;

				String resourceName = cursor.getString(2);
				resourceName = resourceName.toUpperCase();

				String id = cursor.getInt(1) + "";
				System.out.println("Selected id is = " + id);

				insertLogAnalytics("", getString(R.string.category), id, "", "",
						0);

				Bundle extra = new Bundle();
				extra.putString("headername", resourceName);
				extra.putString("parentId", id);
				extra.putString("menuUrl", menuUrl);

				if (context == null)
					context = this;

				Intent mainIntent = new Intent(context,
						ResourceCategoryActivity.class);
				mainIntent.putExtras(extra);
				startActivity(mainIntent);
			} else if (cursor.getString(3).equalsIgnoreCase("lamp")) {
				isNextActivityCalled = true;

				String id = cursor.getInt(1) + "";
				System.out.println("Selected id is = " + id);

				insertLogAnalytics("", getString(R.string.category), id, "", "",
						0);

				Intent mainIntent = new Intent(context,
						LampCatogriesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("parentID", id);
				startActivity(mainIntent.putExtras(bundle));
			} else if (cursor.getString(3).equalsIgnoreCase("text")) {
				database.open();
				String id = cursor.getInt(1) + "";

				insertLogAnalytics("", getString(R.string.category), id, "", "",
						0);

				database.open();
				Cursor htmCursor = database.fetchTextDataBasedOnParentId(id);

				if ((htmCursor != null) && (htmCursor.getCount() > 0)) {
					htmCursor.moveToFirst();

					insertLogAnalytics("", getString(R.string.text),
							(htmCursor.getInt(1) + ""), "", "", 0);

					String resourceName = htmCursor.getString(2);
					resourceName = resourceName.toUpperCase();
					textViewHeader2.setText(resourceName);
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);

					textViewHeader2.setVisibility(View.VISIBLE);

					String html = "";
					String mime = "";
					String encoding = "";

					html = htmCursor.getString(3);
					mime = "text/html";
					encoding = "utf-8";
					htmCursor.deactivate();
					htmCursor.close();

					database.close();

					container.setVisibility(View.GONE);
					if (!OptionActivity.isFirstButtonTaped) {
						html = html.replace("cummins_black.css",
								"cummins_white.css");
					}

					web_view.loadDataWithBaseURL("file:///android_asset/", html,
							mime, encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
				} else {
					insertLogAnalytics("", getString(R.string.text), "-1",
							getString(R.string.no_data_found), "", 0);
					if (htmCursor != null)
						htmCursor.close();

					String resourceName = cursor.getString(2);
					resourceName = resourceName.toUpperCase();
					textViewHeader2.setText(resourceName);
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);

					textViewHeader2.setVisibility(View.VISIBLE);

					String html = "";
					String mime = "";
					String encoding = "";

					mime = "text/html";
					encoding = "utf-8";

					database.close();

					container.setVisibility(View.GONE);
					if (!OptionActivity.isFirstButtonTaped) {
						html = html.replace("cummins_black.css",
								"cummins_white.css");
					}

					web_view.loadDataWithBaseURL("file:///android_asset/", html,
							mime, encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);

					textViewNoDataFoundForWeb.setVisibility(View.VISIBLE);

				}
			} else if (cursor.getString(3).equalsIgnoreCase("calculator")) {
				isNextActivityCalled = true;

				String resourceName = cursor.getString(2);
				resourceName = resourceName.toUpperCase();

				Bundle extra = new Bundle();
				extra.putString("headername", resourceName);

				Intent mainIntent = new Intent(context,
						CalculatorActivity.class);
				mainIntent.putExtras(extra);
				startActivity(mainIntent);
			}
		} else {
			System.out.println("Image Clicked by user...");
		}
	}

	/**
	 * True only when there is an active network whose state is CONNECTED; with no active network
	 * it returns false.
	 */
	public boolean isNetworkFound() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null
				&& netInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * Back steps out of the innermost layout: from the web page to the list, or from settings to
	 * whichever layout opened it. Only when neither overlay is showing does it finish the screen.
	 * Other keys return false without calling super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (webLayout.isShown()) {
				imageViewHome2.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				isWebViewCalled = false;
			} else if (rSettingLayout.isShown()) {
				imageViewHome3.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.GONE);
				if (isWebViewCalled) {
					webLayout.setVisibility(View.VISIBLE);
				} else {
					container.setVisibility(View.VISIBLE);
				}
				isWebViewCalled = false;
				rSettingLayout.setVisibility(View.GONE);
				// This branch returns false, while the other two Back branches return true.
				return false;
			} else {
				// Set before finishing so the pause that follows is not logged as the app going to
				// the background.
				isNextActivityCalled = true;
				finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * Static like context and tied to it by onResume and onDestroy. showAlertDailog's Yes button
	 * finishes the instance it points at.
	 */
	static SubCategoryForRefereceConditionActivity activity;
	/**
	 * Worker thread of the latest request; each posted result runnable sets it back to null on the
	 * main thread.
	 */
	Thread t;
	TextView textViewHeader, textViewHeader2, textViewHeader3;
	WebView web_view;
	RelativeLayout webLayout, container, rSettingLayout;
	private TextView textViewNoDataFound, textViewNoDataFoundForWeb;
	/**
	 * Device id from onCreate, sent with every web-service request.
	 */
	String imei;
	/**
	 * Passed on to the child screens this one opens.
	 */
	private String menuUrl = "";

	/**
	 * Inserts every parsed section into its table, reading each section's parallel vectors at the
	 * same index i, so the vectors of a section must have equal length. Unlike updateData it calls
	 * size() on each vector without a null check. The current time in milliseconds, as a string,
	 * is passed as categoryId to the service, switch, resource and PDF inserts, so one run shares
	 * one value.
	 */
	public void saveAllAppData() {
		database.open();
		String categoryId = System.currentTimeMillis() + "";

		for (int i = 0; i < webService.categoriesParseHandler._menuIdVector
				.size(); i++) {
			String menuId = webService.categoriesParseHandler._menuIdVector
					.elementAt(i);

			String menuName = webService.categoriesParseHandler._menuNameVector
					.elementAt(i);

			String menuType = webService.categoriesParseHandler._menuTypeVector
					.elementAt(i);

			String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector
					.elementAt(i);

			int menu_id = Integer.parseInt(menuId);

			database.insertMenuInfoTable(menu_id, menuName, 0, 0.0, 0,
					menuType, 0, menuImageUrl);
		}

		for (int i = 0; i < webService.categoriesParseHandler._idVector.size(); i++) {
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

			String parentId = webService.categoriesParseHandler._parentIdVector
					.elementAt(i);

			String extraImage = webService.categoriesParseHandler._extraImageVector
					.elementAt(i);

			// Strict parsing of "yyyy-MM-dd HH:mm:ss": a value that does not fit, such as a month
			// of 13, throws ParseException and leaves curDate null. getTime then throws
			// NullPointerException, which is caught, so modifyTime stays 0.
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(catModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// parseInt is not guarded here; a non-numeric id or sequence number throws
			// NumberFormatException out of this method and out of the posted runnable.
			int id = Integer.parseInt(catId);
			int seqNo = Integer.parseInt(seqno);

			database.insertInstrumentPanelTable(id, catName, imageUrl, desp,
					disp, modifyTime, seqNo, anim, function, imageUrl2, anim2,
					parentId, extraImage, 1);
		}

		for (int i = 0; i < webService.categoriesParseHandler._customerValueVector
				.size(); i++) {
			String customerValue = webService.categoriesParseHandler._customerValueVector
					.elementAt(i);

			String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector
					.elementAt(i);

			String customerTitle = webService.categoriesParseHandler._customerTitleVector
					.elementAt(i);

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(customerModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			database.insertCustomerServiceTable(customerValue, modifyTime,
					customerTitle, 1);
		}

		for (int i = 0; i < webService.categoriesParseHandler._serviceValueVector
				.size(); i++) {
			String serviceValue = webService.categoriesParseHandler._serviceValueVector
					.elementAt(i);
			String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector
					.elementAt(i);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(serviceModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			database.insertServiceInfoTable(serviceValue, modifyTime,
					categoryId, 1);
		}

		for (int i = 0; i < webService.categoriesParseHandler._switchTextVector
				.size(); i++) {
			String switchValue = webService.categoriesParseHandler._switchTextVector
					.elementAt(i);
			String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector
					.elementAt(i);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(switchModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			database.insertSwitchInfoTable(switchValue, modifyTime, categoryId,
					1);
		}

		for (int i = 0; i < webService.categoriesParseHandler._resourceIdVector
				.size(); i++) {
			String resId = webService.categoriesParseHandler._resourceIdVector
					.elementAt(i);

			String resourceName = webService.categoriesParseHandler._resourceNameVector
					.elementAt(i);

			String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector
					.elementAt(i);

			String seqno = webService.categoriesParseHandler._resourceSequenceNoVector
					.elementAt(i);

			String resParentId = OptionActivity.valueAt(
					webService.categoriesParseHandler._resourceParentIdVector, i);

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(resModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int resourceId = Integer.parseInt(resId);
			int seqNo = Integer.parseInt(seqno);

			database.insertOnlineResourceTable(resourceId, resourceName,
					modifyTime, seqNo, categoryId, 1, resParentId);
		}

		for (int i = 0; i < webService.categoriesParseHandler._pdfIdVector
				.size(); i++) {
			String pdfid = webService.categoriesParseHandler._pdfIdVector
					.elementAt(i);

			String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector
					.elementAt(i);

			String pdfLink = webService.categoriesParseHandler._pdf_linkVector
					.elementAt(i);

			String pdfName = webService.categoriesParseHandler._pdfNameVector
					.elementAt(i);

			String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector
					.elementAt(i);

			String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector
					.elementAt(i);

			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			formatter.setLenient(false);
			Date curDate = null;
			try {
				curDate = formatter.parse(pdfModifyTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long modifyTime = 0;

			try {
				modifyTime = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}

			int pdfId = Integer.parseInt(pdfid);
			int pdfResourceId = Integer.parseInt(pdfResId);

			database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink,
					pdfName, pdfOriginalName, modifyTime, categoryId, 1);
		}

		// Sub-categories and texts are stored through OptionActivity's helper with the same open
		// database and image loader, before the database is closed.
		OptionActivity.saveSubCategoriesAndTexts(database,
				webService.categoriesParseHandler, imageLoader);
		database.close();
	}

	/**
	 * Applies a partial update, skipping any section the parser left null. Category, resource and
	 * PDF entries carry a function value: "delete" removes the stored row, "update" deletes and
	 * then reinserts it, and any other value only inserts. For "delete" the date and sequence
	 * number are not parsed, so modifyTime and seqNo stay 0 and are never used.
	 */
	public void updateData() {
		database.open();
		String categoryId = System.currentTimeMillis() + "";

		if (webService.categoriesParseHandler._menuIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._menuIdVector
					.size(); i++) {
				String menuId = webService.categoriesParseHandler._menuIdVector
						.elementAt(i);

				String menuName = webService.categoriesParseHandler._menuNameVector
						.elementAt(i);

				String menuType = webService.categoriesParseHandler._menuTypeVector
						.elementAt(i);

				String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector
						.elementAt(i);

				int menu_id = Integer.parseInt(menuId);

				database.updateMenuInfoTable(menu_id, menuName, 0, 0.0, 0, menuType,
						0, menuImageUrl);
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

				String parentId = webService.categoriesParseHandler._parentIdVector
						.elementAt(i);

				String extraImage = webService.categoriesParseHandler._extraImageVector
						.elementAt(i);

				Log.e("functionfunctionfunction", "==================" + function);

				int id;
				int seqNo = 0;
				long modifyTime = 0;

				if (function.equalsIgnoreCase("delete")) {
					id = Integer.parseInt(catId);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);
					Date curDate = null;
					try {
						curDate = formatter.parse(catModifyTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					try {
						modifyTime = curDate.getTime();
					} catch (Exception e) {
						e.printStackTrace();
					}
					id = Integer.parseInt(catId);
					seqNo = Integer.parseInt(seqno);
				}

				// Before the row is replaced, the image URLs stored in columns 3 and 10 of the old
				// row are removed from the image cache, except when they are empty or equal to
				// "no".
				if (function.equalsIgnoreCase("update")) {
					Cursor cursor = database.fetchInstrumentPanelData(id);

					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();
						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						Log.e("Name of deleted Image Url", "================"
								+ imgUrl);
						Log.v("Name of deleted Image Url", "================"
								+ imgUrl2);

						if (TextUtils.isEmpty(imgUrl)
								|| imgUrl.equalsIgnoreCase("no")) {
							Log.e("Khali hai image..", "Empty hai....");
						} else {
							imageLoader.deleteImage(imgUrl);
						}

						if (TextUtils.isEmpty(imgUrl2)
								|| imgUrl2.equalsIgnoreCase("no")) {
							Log.v("Khali hai image..", "Empty hai....");
						} else {
							imageLoader.deleteImage(imgUrl2);
						}
					}

					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}

					database.deleteInstrumentPanelInfo(id);

					database.insertInstrumentPanelTable(id, catName, imageUrl,
							desp, disp, modifyTime, seqNo, anim, function,
							imageUrl2, anim2, parentId, extraImage, 1);
				} else if (function.equalsIgnoreCase("delete")) {
					Cursor cursor = database.fetchInstrumentPanelData(id);

					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();
						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						Log.e("Name of deleted Image Url", "================"
								+ imgUrl);
						Log.v("Name of deleted Image Url", "================"
								+ imgUrl2);

						if (TextUtils.isEmpty(imgUrl)
								|| imgUrl.equalsIgnoreCase("no")) {
							Log.e("Khali hai image..", "Empty hai....");
						} else {
							imageLoader.deleteImage(imgUrl);
						}

						if (TextUtils.isEmpty(imgUrl2)
								|| imgUrl2.equalsIgnoreCase("no")) {
							Log.v("Khali hai image..", "Empty hai....");
						} else {
							imageLoader.deleteImage(imgUrl2);
						}
					}

					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}

					database.deleteInstrumentPanelInfo(id);
				} else {
					database.insertInstrumentPanelTable(id, catName, imageUrl,
							desp, disp, modifyTime, seqNo, anim, function,
							imageUrl2, anim2, parentId, extraImage, 1);
				}
			}
		}

		if (webService.categoriesParseHandler._customerValueVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._customerValueVector
					.size(); i++) {
				String customerValue = webService.categoriesParseHandler._customerValueVector
						.elementAt(i);

				String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector
						.elementAt(i);

				String customerTitle = webService.categoriesParseHandler._customerTitleVector
						.elementAt(i);

				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {
					curDate = formatter.parse(customerModifyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long modifyTime = 0;

				try {
					modifyTime = curDate.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Customer-service, service-info and switch-info entries overwrite the row with
				// key 1 instead of adding rows.
				database.updateCustomerServiceTable(1, customerValue,
						modifyTime, customerTitle, 1);
			}
		}

		if (webService.categoriesParseHandler._serviceValueVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._serviceValueVector
					.size(); i++) {
				String serviceValue = webService.categoriesParseHandler._serviceValueVector
						.elementAt(i);
				String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector
						.elementAt(i);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {
					curDate = formatter.parse(serviceModifyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long modifyTime = 0;

				try {
					modifyTime = curDate.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

				database.updateServiceInfoTable(1, serviceValue, modifyTime,
						categoryId, 1);
			}
		}

		if (webService.categoriesParseHandler._switchTextVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._switchTextVector
					.size(); i++) {
				String switchValue = webService.categoriesParseHandler._switchTextVector
						.elementAt(i);
				String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector
						.elementAt(i);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);
				Date curDate = null;
				try {
					curDate = formatter.parse(switchModifyTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				long modifyTime = 0;

				try {
					modifyTime = curDate.getTime();
				} catch (Exception e) {
					e.printStackTrace();
				}

				database.updateSwitchInfoTable(1, switchValue, modifyTime,
						categoryId, 1);
			}
		}

		if (webService.categoriesParseHandler._resourceIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._resourceIdVector
					.size(); i++) {
				String resId = webService.categoriesParseHandler._resourceIdVector
						.elementAt(i);

				String resourceName = webService.categoriesParseHandler._resourceNameVector
						.elementAt(i);

				String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector
						.elementAt(i);

				String seqno = webService.categoriesParseHandler._resourceSequenceNoVector
						.elementAt(i);

				String resParentId = OptionActivity.valueAt(
						webService.categoriesParseHandler._resourceParentIdVector, i);

				String resFunction = webService.categoriesParseHandler._resourceFunctionVector
						.elementAt(i);

				Log.e("resFunctionresFunction", "==================" + resFunction);

				int resourceId;
				int seqNo = 0;
				long modifyTime = 0;

				if (resFunction.equalsIgnoreCase("delete")) {
					resourceId = Integer.parseInt(resId);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);
					Date curDate = null;
					try {
						curDate = formatter.parse(resModifyTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					try {
						modifyTime = curDate.getTime();
					} catch (Exception e) {
						e.printStackTrace();
					}

					resourceId = Integer.parseInt(resId);
					seqNo = Integer.parseInt(seqno);
				}

				// Resource rows have no files to clean up, so an update is a plain delete followed
				// by an insert.
				if (resFunction.equalsIgnoreCase("update")) {
					database.deleteOnlineResourceInfo(resourceId);

					database.insertOnlineResourceTable(resourceId, resourceName,
							modifyTime, seqNo, categoryId, 1, resParentId);
				} else if (resFunction.equalsIgnoreCase("delete")) {
					database.deleteOnlineResourceInfo(resourceId);
				} else {
					database.insertOnlineResourceTable(resourceId, resourceName,
							modifyTime, seqNo, categoryId, 1, resParentId);
				}
			}
		}

		if (webService.categoriesParseHandler._pdfIdVector != null) {
			for (int i = 0; i < webService.categoriesParseHandler._pdfIdVector
					.size(); i++) {
				String pdfid = webService.categoriesParseHandler._pdfIdVector
						.elementAt(i);

				Log.e("PDF ID kiya hai..", "=================" + pdfid);

				String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector
						.elementAt(i);

				String pdfLink = webService.categoriesParseHandler._pdf_linkVector
						.elementAt(i);

				String pdfName = webService.categoriesParseHandler._pdfNameVector
						.elementAt(i);

				String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector
						.elementAt(i);

				String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector
						.elementAt(i);

				String pdfFunction = webService.categoriesParseHandler._pdfFunctionVector
						.elementAt(i);

				Log.e("pdfFunctionpdfFunction", "==================" + pdfFunction);

				int pdfId;
				int pdfResourceId = 0;
				long modifyTime = 0;

				if (pdfFunction.equalsIgnoreCase("delete")) {
					pdfId = Integer.parseInt(pdfid);
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);
					Date curDate = null;
					try {
						curDate = formatter.parse(pdfModifyTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					try {
						modifyTime = curDate.getTime();
					} catch (Exception e) {
						e.printStackTrace();
					}

					pdfId = Integer.parseInt(pdfid);
					pdfResourceId = Integer.parseInt(pdfResId);
				}

				// The stored PDF path in column 3 of the old row is deleted through pdfLoader
				// before the row is replaced, so the file of the previous version is not left
				// behind.
				if (pdfFunction.equalsIgnoreCase("update")) {
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);

					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();

						String pdfPath = cursor.getString(3);
						pdfLoader.deletePdf(pdfPath);
					}

					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}

					database.deletePdfSettingInfo(pdfId);

					database.insertPdfSettingTable(pdfId, pdfResourceId,
							pdfLink, pdfName, pdfOriginalName, modifyTime,
							categoryId, 1);
				} else if (pdfFunction.equalsIgnoreCase("delete")) {
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);

					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();

						String pdfPath = cursor.getString(3);
						Log.v("Name of deleted PDF Url", "================"
								+ pdfPath);
						pdfLoader.deletePdf(pdfPath);
					}

					if (cursor != null) {
						cursor.deactivate();
						cursor.close();
					}

					database.deletePdfSettingInfo(pdfId);
				} else {
					database.insertPdfSettingTable(pdfId, pdfResourceId,
							pdfLink, pdfName, pdfOriginalName, modifyTime,
							categoryId, 1);
				}
			}
		}

		OptionActivity.saveSubCategoriesAndTexts(database,
				webService.categoriesParseHandler, imageLoader);
		database.close();
	}

	/**
	 * The prompt is non-cancelable. No has a null listener and only closes the dialog; any
	 * exception while building or showing it is printed and swallowed.
	 */
	private void showUpdateWarning() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.update_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",
					getButtonListener());
			builder.setNegativeButton("No", null);

			builder.setTitle("Cummins");
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The local write (updateData) runs before sendUpdateInfo, so the list reload that follows a
	 * successful report reads the updated rows.
	 */
	private android.content.DialogInterface.OnClickListener getButtonListener() {
		return new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				updateData();
				sendUpdateInfo();
			}
		};
	}

	private void showEngineImageFromCache(String url) {
		// cache directory where the downloaded images are stored
		File cacheDir = new File(getCacheDir(), "lampImages");
		// create the cache directory if it does not exist yet
		if (!cacheDir.exists())
			cacheDir.mkdirs();
		// The cache file name is the decimal String.hashCode of the URL inside the lampImages
		// cache directory. When no such file exists, decoding yields null and the image view is
		// left with no bitmap.
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		Bitmap bmp = decodeFileForListBottomImage(f);

		imageViewEngine.setImageBitmap(bmp);
	}

	/**
	 * A bounds-only pass reads the image size, then the size is halved while both halves stay at
	 * least 200. Example: 1000×800 becomes 500×400 (scale 2), then 250×200 (scale 4); 125 is below
	 * 200, so it decodes at scale 4. A missing file reports width -1, so the loop stops at once
	 * and decodeFile returns null.
	 */
	private Bitmap decodeFileForListBottomImage(File f) {
		Bitmap bitmap = null;
		// decodes image and scales it to reduce memory consumption
		try {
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
	 * getView is overridden without calling super, so CursorAdapter's path through newView and
	 * bindView is never taken and those two methods stay empty.
	 */
	private class EfficientAdapter extends CursorAdapter {
		private LayoutInflater mInflater;
		/**
		 * Field initializers run after the super constructor, so this holds the cursor passed to
		 * the constructor. The adapter's row moves go through this cursor, which is the same
		 * object as the activity's cursor field when built from loadSubCategoryData.
		 */
		Cursor cursor = getCursor();

		public EfficientAdapter(Context context, Cursor c) {
			super(context, c);
			// Cache the LayoutInflate to avoid asking for a new one each time.
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Delegates to CursorAdapter, which returns 0 for a null cursor.
			return super.getCount();
		}

		@Override
		public void bindView(View arg0, Context arg1, Cursor arg2) {

		}

		@Override
		public View newView(Context ctx, Cursor cursor, ViewGroup parent) {
			return null;
		}

		/**
		 * Make a view to hold each row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			// to findViewById() on each row.
			ViewHolder holder;
			// When convertView is not null, we can reuse it directly, there is
			// no need
			// to reinflate it. We only inflate a new View when the
			// convertView
			// supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_list_items, null);

				// Creates a ViewHolder and store references to the
				// children views
				// we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.relativeLayout1 = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayout1);

				holder.relativeLayoutImageView = (RelativeLayout) convertView
						.findViewById(R.id.relativeLayoutImageView);

				holder.imageViewEngine = (ImageView) convertView
						.findViewById(R.id.imageViewEngine);
				holder.imageViewEngine.setVisibility(View.GONE);

				holder.relativeLayoutImageView.setVisibility(View.GONE);

				holder.imageViewArrow = (ImageView) convertView
						.findViewById(R.id.imageView1);

				holder.progressDialog = (ProgressBar) convertView
						.findViewById(R.id.progressBarCenter);
				holder.progressDialog.setVisibility(View.GONE);

				holder.imageViewDividerLine = (ImageView) convertView
						.findViewById(R.id.imageViewDividerLiness);

				if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
					holder.imageViewDividerLine
							.setImageResource(R.drawable.group_divider_line_for_tab);
					holder.imageViewEngine
							.setImageResource(R.drawable.bottom_button_image_for_tab_activity);
				} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					holder.imageViewDividerLine
							.setImageResource(R.drawable.group_divider_line_for_tab);
					holder.imageViewEngine
							.setImageResource(R.drawable.bottom_button_image_for_tab_activity);
				} else {
					holder.imageViewDividerLine
							.setImageResource(R.drawable.group_divider_line);										
								holder.imageViewEngine
										.setImageResource(R.drawable.bottom_button_image_for_activity);
															
				}

				// Bind the data efficiently with the holder.
				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView
				// and the ImageView.
				holder = (ViewHolder) convertView.getTag();
			}

			// The shared cursor is repositioned for every row drawn, so its position after a
			// layout pass is that of the last row drawn.
			cursor.moveToPosition(position);

			String menuName = cursor.getString(2);

			holder.text.setText(menuName);
			holder.relativeLayout1
					.setBackgroundResource(R.drawable.black_background);

			// Every visibility is reset on each call because a recycled view may still carry the
			// state of another row.
			holder.imageViewEngine.setVisibility(View.GONE);
			holder.relativeLayoutImageView.setVisibility(View.GONE);
			holder.imageViewArrow.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);

			// show the divider after the last item of each group, except the
			// last group
			if (vectorMaxSubCatId.size() > 0) {
				int lastSeqNo = vectorMaxSubCatId
						.get(vectorMaxSubCatId.size() - 1);

				for (int i = 0; i < vectorMaxSubCatId.size(); i++) {
					if (vectorMaxSubCatId.get(i) == cursor.getInt(5)
							&& lastSeqNo != cursor.getInt(5)) {
						holder.imageViewDividerLine
								.setVisibility(View.VISIBLE);

						break;
					} else {
						holder.imageViewDividerLine
								.setVisibility(View.GONE);
					}
				}
			}

			return convertView;
		}

		/**
		 * Holds the child views found once at inflation, stored as the row view's tag for reuse.
		 */
		class ViewHolder {
			TextView text;
			RelativeLayout relativeLayout1, relativeLayoutImageView;
			ImageView imageViewArrow, imageViewDividerLine;
			ImageView imageViewEngine;
			ProgressBar progressDialog;
		}
	}

	/**
	 * Yes clears the status-bar notification, sets the shared home flag and finishes the instance
	 * in the static activity field; the flag then unwinds the other instances. No and cancel both
	 * clear the notification and reset OptionActivity.isNotificationDialogVisible.
	 */
	public void showAlertDailog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.setMessage(message);

		dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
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
			public void onCancel(DialogInterface dialog) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		dialog.show();
	}

	/**
	 * Created during field initialization, on the thread that builds the activity, so message 0
	 * refreshes the adapter on that thread.
	 */
	private Handler myListImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				cursorAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Runs on a Timer thread, so it only sends message 0 and leaves the view work to
	 * myListImageHandler.
	 */
	TimerTask bottomImageTimerUpdate = new TimerTask() {

		@Override
		public void run() {
			System.out
					.println("Running timer %%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
			myListImageHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Yes logs a download event with metadata "1", sets the home, notification-dialog and
	 * PDF-download flags on OptionActivity, and finishes; the home flag makes every instance of
	 * this screen finish as it resumes. No logs the same event with "0".
	 */
	private void showConfirmResetDataDialog() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.reset_offline_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							insertLogAnalytics("",
									getString(R.string.download), "", "1", "",
									0);
							OptionActivity.isHomeButtonPressed = true;
							OptionActivity.isNotificationDialogVisible = true;
							OptionActivity.isPDFNeedToDownload = true;
							finish();
						}
					});

			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							insertLogAnalytics("",
									getString(R.string.download), "", "0", "",
									0);
						}
					});

			builder.setTitle("Cummins");
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Creates the database from the static context if none exists yet, opens it and inserts one
	 * analytics row. The activity parameter hides the static activity field inside this method.
	 */
	private void insertLogAnalytics(String user_id, String activity,
			String data_id, String meta_data, String extra2, int extra3) {

		if (database == null)
			database = new CumminsDatabase(context);

		database.open();

		database.insertLogAnalyticData(user_id, activity, data_id, meta_data,
				extra2, extra3);
	}
}
