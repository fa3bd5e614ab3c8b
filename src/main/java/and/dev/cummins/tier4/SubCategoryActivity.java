/*
 * Shows one level of a menu tree as a list read from the local database, and opens whatever a
 * tapped row stands for: another level, a resource, lamp or calculator screen, or an HTML page in
 * this activity's own web view. onCreate sizes the layout, loads rows through loadSubCategoryData
 * and wires buttons that switch between the list container, web layout and settings layout;
 * onKeyDown unwinds these on back. Worker threads call the web service and post results through
 * mHandler to the main thread, where saveAllAppData or updateData copy parsed vectors into the
 * database. onPause and onResume log background and foreground analytics.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Row taps arrive through onItemClick, which this class registers on its own list in onCreate.
 */
public class SubCategoryActivity extends Activity implements AdapterView.OnItemClickListener
{
	ListView list;
	RelativeLayout webLayout, container, rSettingLayout, rLayoutForResetData, relativeLayoutCustomerService;
	EfficientAdapter cursorAdapter;
	CumminsDatabase database;
	ImageView imageViewHome, imageViewHome2, imageViewEngine, imageViewSettingButton, imageViewHome3;
	ImageView imageViewSettingButton2;
	TextView textViewHome, textViewHeader, textViewHeader2, textViewHeader3, CusotmerServiceTextView;
	/**
	 * Static, so every instance shares it; onCreate resets it and gId to 0 each time a screen is
	 * created.
	 */
	private static int groupID = 0;
	WebView web_view;
	private static int gId = 0;
	/**
	 * One entry per distinct group under the current parent, each being getMaxSubCatIdBasedOnGroup
	 * for that group. getView compares these values with column 5 of each row to decide where
	 * dividers appear.
	 */
	private Vector<Integer> vectorMaxSubCatId;
	/**
	 * Holds only the "menu_" parent id built in onCreate.
	 */
	private Vector<String> vectorSubCatParentId;
	WebService webService = null;
	/**
	 * Status string set by the worker threads; only "200" (any case) is treated as success, while
	 * any other string or null is a failure.
	 */
	String response = null;
	int responseCode = 0;
	public ProgressDialog dialog = null;
	/**
	 * Picks what getCatogries shows after a successful download: 0 lamp list, 1 service info page,
	 * 2 resource list, 3 switch info page, 4 customer service page, and any other value, including
	 * this starting 5, reloads the menu items for optionsDataCalled.
	 */
	int currentStatus = 5;
	/**
	 * Gates the customer service button. It becomes true when onCreate finds at least one row, or
	 * after getCatogries saves a download.
	 */
	boolean isDataDownLoaded = false;
	String customerServiceTitle = "";
	private Cursor cursorDistinctGroupID;
	String imei;
	Handler mHandler;
	Thread t;
	/**
	 * Key passed to fetchAllMenuItems in the fallback branch of getCatogries; it starts empty.
	 */
	private String optionsDataCalled = "";
	public ImageLoader imageLoader;
	PDFLoader pdfLoader;
	Cursor cursorSubCategory = null;
	private RelativeLayout relativeLayout1, rLayoutForListView, rLayoutForEngineImageView;
	/**
	 * Reused scratch holder: onCreate reads first the top bar's and then the bottom bar's layout
	 * params through it.
	 */
	private ViewGroup.LayoutParams params;
	/**
	 * Screen height in pixels from the display metrics; centerAreaHeight is this minus the two bar
	 * heights.
	 */
	private int deviceHeight;
	private int topBarHeight;
	private int bottomBarHeight;
	private int centerAreaHeight;
	private int imageHeight;
	private ViewTreeObserver vtoForImageView, vtoForListView = null;
	/**
	 * Holds the row count first; getListAndImageHeight then multiplies it by listItemsHeight to
	 * give an estimated list height in pixels.
	 */
	private int listHeight;
	/**
	 * Pixel height per row, chosen in onCreate from screen size and density.
	 */
	private int listItemsHeight = 0;
	private TextView textViewNoDataFound, textViewNoDataFoundForWeb;
	private String menuUrl = "";
	/**
	 * True when settings was opened from the web page's header, so back from settings returns to
	 * the web layout instead of the list.
	 */
	private boolean isWebViewCalled = false;
	/**
	 * Static references let showAlertDailog's listeners reach this instance; onDestroy sets both
	 * back to null.
	 */
	static Context context;
	static SubCategoryActivity activity;
	/**
	 * Set in onPause when a background entry is logged, so that the next onResume logs the
	 * matching foreground entry.
	 */
	private boolean isAppInBackground = false;
	/**
	 * Set just before this screen starts another activity or finishes on back, so the following
	 * onPause skips the background log.
	 */
	private boolean isNextActivityCalled = false;

	/**
	 * Runs on every return to this screen. It records the screen name in OptionActivity and
	 * honours a pending home press. It then clears both lifecycle flags so each pause is judged
	 * afresh.
	 */
	@Override
	protected void onResume()
	{
		OptionActivity.whichScreenOpened = "subcategory";
		// The home flag is static and shared. Finishing here closes this screen as soon as it
		// comes back to the front, so a home press unwinds through every instance of this class on
		// the back stack.
		if(OptionActivity.isHomeButtonPressed)
		{
			finish();
		}
		if(isAppInBackground)
		{
			// Application is Resumed...
			Log.e("OnResume...", "*************************");
			insertLogAnalytics("", getString(R.string.foreground), "", "", "", 0);
		}
		isNextActivityCalled = false;
		isAppInBackground = false; 
		super.onResume();
	}

	/**
	 * A background entry is logged only when the pause is caused neither by this screen starting
	 * another activity nor by a home press. Example: pressing the device home key while the list
	 * is shown logs background; tapping a category row does not.
	 */
	@Override
	protected void onPause()
	{
		if(!isNextActivityCalled)
		{
			if(!(OptionActivity.isHomeButtonPressed))
			{
				// Application is Paused
				Log.e("OnPaused...", "*************************");
				isAppInBackground = true;
				insertLogAnalytics("", getString(R.string.background), "", "", "", 0);
			}
		}
		// Cleared whether or not an entry was logged, so a flag set for one navigation cannot
		// suppress the log of a later, unrelated pause.
		isNextActivityCalled = false;
		super.onPause();
	}	

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static references so they stop pointing at this destroyed instance, and
		// closes the list's cursor.
		context = null;
		activity = null;
		if(cursorSubCategory != null)
		{
			cursorSubCategory.close();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Builds the screen. The intent extras must include "title" and "parentID"; "menuUrl" is
		// optional. Without extras, or without "title", the toUpperCase call below throws.
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);
		context = this;
		activity = this;
		isWebViewCalled = false;
		isNextActivityCalled = false;
		isAppInBackground = false;
		customerServiceTitle = context.getString(R.string.customer_service_text);
		list = (ListView)findViewById(R.id.list);

		// Heights feed centerAreaHeight. Example: a 1920-pixel screen with a 150-pixel top bar and
		// a 120-pixel bottom bar gives 1920 − (150 + 120) = 1650. A bar whose layout height is
		// match or wrap contributes that negative constant instead of pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		deviceHeight = dm.heightPixels;
		System.out.println("Height of device is = "+deviceHeight);

		rLayoutForListView = (RelativeLayout)findViewById(R.id.rLayoutForListView);
		relativeLayout1 = (RelativeLayout)findViewById(R.id.relativeLayout1);
		params = relativeLayout1.getLayoutParams();
		topBarHeight = params.height;
		System.out.println("Height of top bar is = "+topBarHeight);

		rLayoutForEngineImageView = (RelativeLayout)findViewById(R.id.rLayoutForEngineImageView);

		relativeLayoutCustomerService = (RelativeLayout)findViewById(R.id.relativeLayoutCustomerService);
		params = relativeLayoutCustomerService.getLayoutParams();
		bottomBarHeight = params.height;
		System.out.println("Height of bottom bar is = "+bottomBarHeight);

		centerAreaHeight = deviceHeight-(topBarHeight+bottomBarHeight);
		System.out.println("Height of center area is = "+centerAreaHeight);

		pdfLoader = new PDFLoader(context);
		imageLoader = new ImageLoader(context);
		database = new CumminsDatabase(context);
		mHandler = new Handler();
		webService = new WebService();
		// The device id is sent with every web service request; when the telephony manager returns
		// null, the secure Android id is used instead.
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();
		if (imei == null)
		{
			imei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		rLayoutForListView = (RelativeLayout)findViewById(R.id.rLayoutForListView);
		
		// Opened for the row and customer service queries below and closed once they finish; each
		// later handler reopens it for its own queries.
		database.open();
		gId = 0;
		groupID = 0;
		Bundle myBundle = getIntent().getExtras();
		String title = myBundle.getString("title").toUpperCase();
		// A missing menu URL becomes the empty string, which selects the bundled image below and
		// is passed on unchanged to child screens.
		menuUrl	 = myBundle.getString("menuUrl");
		if(null==menuUrl)
		{
			System.out.println("Url null found");
			menuUrl = "";
		}

		System.out.println(title+" is header of screen");

		// The header text is replaced with this fixed upper-cased text; the title taken from the
		// intent is only printed.
		title = "Tier 4 Final".toUpperCase();
		// The raw parentID gets a "menu_" prefix, so "12" becomes "menu_12". sendUpdateInfo
		// rebuilds the same key when it reloads the list.
		String parent_id = "menu_"+myBundle.getString("parentID");
		System.out.println(parent_id+" parent id hai...");

		vectorSubCatParentId = new Vector<String>();
		vectorSubCatParentId.add(parent_id);

		imageViewEngine = (ImageView)findViewById(R.id.imageViewEngine);

		// An empty URL shows the bundled seal drawable; otherwise the image cached for that URL is
		// decoded by showEngineImageFromCache.
		if(menuUrl.trim().length() == 0)
			imageViewEngine.setImageResource(R.drawable.seal);
		else
			showEngineImageFromCache(menuUrl);

		float densityLevel = getResources().getDisplayMetrics().density;
		System.out.println("Density level is =========== "+densityLevel);

		// Row height is chosen by screen size and then density. The range tests overlap at exactly
		// 2.0, and the first matching test wins. Example: a normal-size phone at density 3.0 fails
		// the first test (3.0 > 2.0) and passes the second, giving 180; at 2.0 it matches the
		// first test and gets 120.
		if (((getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			if(densityLevel > 1.0f && densityLevel <= 2.0f)
			{
				listItemsHeight = 100;
			}
			else if (densityLevel >= 2.0f && densityLevel <= 3.0f)
			{
				listItemsHeight = 140;
			}
			else if (densityLevel > 3.0f)
			{
				listItemsHeight = 180;
			}
			else
			{
				listItemsHeight = 60;
			}
		}
		else if (((getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			if(densityLevel > 1.0f && densityLevel <= 2.0f)
			{
				listItemsHeight = 100;
			}
			else if (densityLevel >= 2.0f && densityLevel <= 3.0f)
			{
				listItemsHeight = 140;
			}
			else if (densityLevel > 3.0f)
			{
				listItemsHeight = 180;
			}
			else
			{
				listItemsHeight = 60;
			}
		}
		else
		{
			if(densityLevel > 1.5f && densityLevel <= 2.0f)
			{
				listItemsHeight = 120;
			}
			else if (densityLevel >= 2.0f && densityLevel <= 3.0f)
			{	
				listItemsHeight = 180;
			}
			else if (densityLevel > 3.0f)
			{
				listItemsHeight = 220;
			}
			else
			{
				listItemsHeight = 88;
			}
		}
		// Both no-data labels start hidden. loadSubCategoryData shows the list label when there
		// are no rows, and the text branch of onItemClick shows the web label.
		textViewNoDataFound = (TextView)findViewById(R.id.textViewNoDataFound);
		textViewNoDataFound.setVisibility(View.GONE);
		
		textViewNoDataFoundForWeb = (TextView)findViewById(R.id.textViewNoDataFoundForWeb);
		textViewNoDataFoundForWeb.setVisibility(View.GONE);
		
		// This call must come after list, imageViewEngine and textViewNoDataFound are looked up,
		// because it sets the list's adapter and may hide the engine image and show the empty
		// label.
		loadSubCategoryData(parent_id);
		// With rows present, the customer service button is enabled and its label comes from
		// column 3 of the first customer service row. With none, the row cursor is closed and set
		// to null, which onDestroy checks.
		if(cursorSubCategory!=null && cursorSubCategory.getCount()>0)
		{
			isDataDownLoaded = true;
			Cursor htmCursor = database.fetchAllCustomerServices();
			if(htmCursor!=null && htmCursor.getCount()>0)
			{
				htmCursor.moveToFirst();
				customerServiceTitle = htmCursor.getString(3);
			}
			if(htmCursor!=null)
			{
				htmCursor.deactivate();
				htmCursor.close();
			}
		}
		else
		{
			if(cursorSubCategory!=null)
			{
				cursorSubCategory.deactivate();
				cursorSubCategory.close();
				cursorSubCategory = null;
			}
		}
		database.close();
		
		textViewHome = (TextView)findViewById(R.id.textViewHome);
		CusotmerServiceTextView =(TextView)findViewById(R.id.CusotmerServiceTextView);
		CusotmerServiceTextView.setText(customerServiceTitle);
		
		// textViewHome is given the title but left hidden; the web page and settings handlers hide
		// it again when they show their own headers.
		textViewHome.setVisibility(View.VISIBLE);
		textViewHome.setText(title);
		textViewHome.setVisibility(View.GONE);

		textViewHeader = (TextView)findViewById(R.id.textViewHeader);
		textViewHeader.setText(title);
		textViewHeader.setVisibility(View.VISIBLE);

		textViewHeader2 = (TextView)findViewById(R.id.textViewHeader2);
		textViewHeader2.setVisibility(View.GONE);

		container = (RelativeLayout)findViewById(R.id.container);
		relativeLayoutCustomerService = (RelativeLayout)findViewById(R.id.relativeLayoutCustomerService);
		webLayout = (RelativeLayout)findViewById(R.id.webLayout);
		web_view = (WebView)findViewById(R.id.web_view);

		// JavaScript is on for the HTML pages loaded below; the transparent background lets the
		// layout's own background show behind them.
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setBackgroundColor(Color.TRANSPARENT);

		// Initial state: the list container is shown and the web page is hidden. The back key
		// restores this state from the web page.
		container.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);
		
		list.setOnItemClickListener(this);

		// Customer Service Operation...
		relativeLayoutCustomerService.setOnClickListener(new View.OnClickListener()
		{
			// Has no effect until isDataDownLoaded is true.
			public void onClick(View arg0) 
			{
				// Disabled until the list loads with at least one row. The page uses column 1 of
				// the first customer service row as HTML and column 3 as its title.
				if(isDataDownLoaded)
				{
					// Records that the customer service page is showing, matching branch 4 of
					// getCatogries.
					currentStatus = 4;
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);
					textViewHeader2.setVisibility(View.VISIBLE);
					database.open();
					Cursor htmCursor = database.fetchAllCustomerServices();
					// With no customer service row the page is empty under the title it has.
					String html = "";
					// Column 1 of the first customer service row holds the page HTML and column 3
					// its title; the title is also saved for later use.
					if(htmCursor.moveToFirst())
					{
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

					// Pages reference the black stylesheet. Unless
					// OptionActivity.isFirstButtonTaped is set, that name is swapped for the white
					// stylesheet before loading.
					if(!(OptionActivity.isFirstButtonTaped))
					{
						html = html.replace("cummins_black.css", "cummins_white.css");	
					}
					// The base URL points at the app's assets folder, so relative references such
					// as the stylesheet resolve from bundled assets.
					web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		// All three home images do the same thing. Each sets the shared home flag, which also
		// makes onResume of any instance below finish, and then closes this screen.
		imageViewHome = (ImageView)findViewById(R.id.imageViewHome);
		imageViewHome.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});
		imageViewHome.setVisibility(View.VISIBLE);

		// imageViewHome2 belongs to the web page header. It is shown only while a page is open,
		// and the back key hides it again.
		imageViewHome2 = (ImageView)findViewById(R.id.imageViewHome2);
		imageViewHome2.setVisibility(View.GONE);
		imageViewHome2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0)
			{
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		textViewHeader3 = (TextView)findViewById(R.id.textViewHeader3);
		textViewHeader3.setVisibility(View.GONE);

		imageViewHome3 = (ImageView)findViewById(R.id.imageViewHome3);
		imageViewHome3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		rSettingLayout = (RelativeLayout)findViewById(R.id.rSettingLayout);
		rSettingLayout.setVisibility(View.GONE);

		// The list header's settings button. It clears isWebViewCalled, so back from settings
		// returns to the list.
		imageViewSettingButton = (ImageView)findViewById(R.id.imageViewSettingButton);
		imageViewSettingButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				insertLogAnalytics("", getString(R.string.settings), "", "", "", 0);
				isWebViewCalled = false;
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHome.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				rSettingLayout.setVisibility(View.VISIBLE);
			}
		});
		imageViewSettingButton.setVisibility(View.VISIBLE);

		// The web page header's settings button. It sets isWebViewCalled, so back from settings
		// returns to the web page.
		imageViewSettingButton2 = (ImageView)findViewById(R.id.imageViewSettingButton2);
		imageViewSettingButton2.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{	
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

		// The reset action only asks for confirmation; the flags are set in
		// showConfirmResetDataDialog.
		rLayoutForResetData = (RelativeLayout)findViewById(R.id.rLayoutForResetData);
		rLayoutForResetData.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				showConfirmResetDataDialog();
			}
		});
	}

	/**
	 * Builds vectorMaxSubCatId and attaches a new adapter for the rows of the given parent id. The
	 * database must already be open. It is called from onCreate and again from sendUpdateInfo
	 * after an update, and each call replaces cursorSubCategory and cursorAdapter.
	 */
	private void loadSubCategoryData(String id) 
	{
		vectorMaxSubCatId = new Vector<Integer>();
		// Fetching data from database into cursor...
		cursorDistinctGroupID = database.fetchSubCategoryDataBasedUniqGroup(id);
		if(cursorDistinctGroupID!=null && cursorDistinctGroupID.getCount()>0)
		{
			// Column 9 of each distinct-group row is its group id, so a parent with three groups
			// yields three entries in cursor order.
			for(int i=0; i<cursorDistinctGroupID.getCount(); i++)
			{
				cursorDistinctGroupID.moveToPosition(i);
				String groupId = cursorDistinctGroupID.getString(9);
				vectorMaxSubCatId.add(database.getMaxSubCatIdBasedOnGroup(id, groupId));
			}
		}
		// When the query returned null, the exception thrown here is swallowed by the empty catch,
		// leaving vectorMaxSubCatId empty.
		try
		{
			cursorDistinctGroupID.close();
			cursorDistinctGroupID.deactivate();
		}
		catch(Exception ex)
		{

		}
		cursorSubCategory = database.fetchSubCategoryData(id);
		// An adapter is made even from a null cursor. CursorAdapter then reports zero rows, so the
		// empty-state branch below runs.
		cursorAdapter = new EfficientAdapter(context, cursorSubCategory);

		if(cursorSubCategory != null)
		{
			// Example: 5 rows leave listHeight at 5 until getListAndImageHeight scales it to 5 ×
			// 180 = 900 pixels.
			listHeight = cursorSubCategory.getCount();
			System.out.println("Size of cursor is = "+cursorSubCategory.getCount());
			getListAndImageHeight();
		}
		else
		{
			System.out.println("Size of cursor is = ");
		}
		cursorAdapter.notifyDataSetChanged();

        //Setting empty view to listview
		if(cursorAdapter.getCount() == 0)
		{
			// No rows: the empty label replaces the engine image and a no-data analytics entry is
			// written under the category activity.
			textViewNoDataFound.setVisibility(View.VISIBLE);
			imageViewEngine.setVisibility(View.GONE);
			insertLogAnalytics("", getString(R.string.category), "-1", getString(R.string.no_data_found), "", 0);
		}
		list.setAdapter(cursorAdapter);
	}

	// Getting list height and calculating image height...
	private void getListAndImageHeight()
	{
		vtoForImageView = rLayoutForEngineImageView.getViewTreeObserver();
		// The listener is never removed and returns true so that drawing continues. imageHeight is
		// refreshed before every frame, not just once.
		vtoForImageView.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			public boolean onPreDraw() 
			{
				imageHeight = rLayoutForEngineImageView.getHeight();
				System.out.println("Height of image view is = "+imageHeight);
				return true;
			}
		});
		// Expects listHeight to hold the row count on entry. A second call without resetting it
		// would multiply the value again.
		listHeight = listHeight * listItemsHeight;
		System.out.println("Height of listview is = "+listHeight);
	}

	/**
	 * Downloads the full data set on a worker thread while a non-cancelable progress dialog covers
	 * the screen. On the main thread it then saves the data and opens the view chosen by
	 * currentStatus. Without a connection it only shows a toast.
	 */
	public void getCatogries()
	{
		response = null;
		// response is cleared first, so a value left over from an earlier request cannot be
		// mistaken for this one's result.
		if(isNetworkFound())
		{
			// Called on the main thread before the worker starts; saveAllAppData later reads
			// categoriesParseHandler from the same webService.
			webService.openCategoriesHandler();
			dialog = new ProgressDialog(this);
			dialog.setMessage(getString(R.string.loading_message));
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

			t = new Thread()
			{              	
				public void run ()
				{
					try
					{
						// Any exception from the request or the 5-second sleep is swallowed, so a
						// request that throws leaves response null and takes the "Server not
						// responding" path.
						response = webService.getCatogries(imei, context);
						System.out.println(response);
						sleep(5000);
					}
					catch(Exception e)
					{
					}
					// Three outcomes: "200" saves the data and continues, any other string or a
					// null response shows a toast. Each path dismisses the dialog on the main
					// thread.
					if(response != null)
					{
						Log.e("response from server is =", response);
						if(response.equalsIgnoreCase("200"))
						{
							// mHandler was created on the main thread in onCreate, so posted
							// runnables run where views may be changed.
							mHandler.post(new Runnable()
							{
								public void run()
								{									
									// The data is saved before the branch below, because the pages
									// shown next read it back from the database.
									saveAllAppData();
									isDataDownLoaded = true;
									t=null;
									dialog.dismiss();
									dialog = null;
									if(currentStatus == 0)
									{
										Intent mainIntent = new Intent(context, LampCatogriesActivity.class);
										startActivity(mainIntent);
									}
									else if(currentStatus == 3)
									{
										// Status 3 uses row 1 of the current list (column 2) as
										// the header and the first switch info row (column 1) as
										// the page. This assumes the list has at least two rows.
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
										if(!(OptionActivity.isFirstButtonTaped))
										{
											html = html.replace("cummins_black.css", "cummins_white.css");	
										}
										web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									}
									else if(currentStatus == 1)
									{
										// Status 1 is the same pattern with row 2 and the service
										// info table, so it needs at least three rows.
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
										if(!(OptionActivity.isFirstButtonTaped))
										{
											html = html.replace("cummins_black.css", "cummins_white.css");	
										}
										web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									}
									else if(currentStatus == 2)
									{
										// Status 2 opens the resource list titled from row 3, so
										// it needs at least four rows, and passes menuUrl on.
										Cursor hCursor = cursorAdapter.getCursor();
										hCursor.moveToPosition(3);
										String resourceName = hCursor.getString(2);
										resourceName = resourceName.toUpperCase();
										Bundle extra = new Bundle();
										extra.putString("headername", resourceName);
										extra.putString("menuUrl", menuUrl);
										Intent mainIntent = new Intent(context, ResourceCategoryActivity.class);
										mainIntent.putExtras(extra);
										startActivity(mainIntent);
									}
									else if(currentStatus == 4)
									{
										// Status 4 reloads the customer service page and also
										// updates the bottom button's label with the fresh title.
										imageViewHome2.setVisibility(View.VISIBLE);
										textViewHome.setVisibility(View.GONE);
										textViewHeader2.setVisibility(View.VISIBLE);
										database.open();
										Cursor htmCursor = database.fetchAllCustomerServices();
										String html = "";
										if(htmCursor.moveToFirst())
										{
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
										if(!(OptionActivity.isFirstButtonTaped))
										{
											html = html.replace("cummins_black.css", "cummins_white.css");	
										}
										web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
										web_view.refreshDrawableState();
										webLayout.setVisibility(View.VISIBLE);
									}
									else
									{
										// Fallback: the list switches to the fetched menu items
										// only when that query returns rows. Otherwise the current
										// adapter stays and the empty cursor is closed.
										database.open();
										Cursor cursor = database.fetchAllMenuItems(optionsDataCalled);
										if(cursor != null && cursor.getCount()>0)
										{
											cursorAdapter = new EfficientAdapter(context, cursor);
											list.setAdapter(cursorAdapter);
										}
										else
										{						
											if(cursor != null)
											{
												cursor.deactivate();
												cursor.close();
											}
										}
										database.close();
									}
								}
							});
						}
						else
						{
							mHandler.post(new Runnable()
							{
								public void run() 
								{
									t=null;
									dialog.dismiss();
									dialog = null;
									Toast.makeText(context, "Server not responding", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					else
					{
						mHandler.post(new Runnable()
						{
							public void run() 
							{
								t=null;
								dialog.dismiss();
								dialog = null;
								Toast.makeText(context, "Server not responding", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			t.start();
		}
		else
		{
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks the server for changes on a worker thread, with no dialog. On "200" it prompts the user
	 * through showUpdateWarning when any section came back; otherwise it only clears the thread
	 * reference. Without a connection it shows a toast.
	 */
	public void getUpdate()
	{
		response = null;
		if(isNetworkFound())
		{
			webService.openCategoriesHandler();			
			t = new Thread()
			{             	
				public void run ()
				{
					try
					{
						response = webService.getUpdate(imei, context);
						sleep(5000);
					}
					catch(Exception e)
					{			
					}	
					if(response != null)
					{
						if(response.equalsIgnoreCase("200"))
						{
							mHandler.post(new Runnable()
							{
								public void run()
								{					
									t=null;
									// A non-null vector means the response contained that section.
									// Example: a reply carrying only PDF changes sets only
									// _pdfIdVector, which is enough to prompt.
									if(webService.categoriesParseHandler._idVector!=null || 
											webService.categoriesParseHandler._menuIdVector!=null ||
											webService.categoriesParseHandler._customerValueVector!=null ||
											webService.categoriesParseHandler._serviceValueVector!=null ||
											webService.categoriesParseHandler._resourceIdVector!=null ||
											webService.categoriesParseHandler._pdfIdVector!=null||
											webService.categoriesParseHandler._switchTextVector!=null ||
											webService.categoriesParseHandler._subCatIdVector!=null ||
											webService.categoriesParseHandler._textIdVector!=null)
									{
										showUpdateWarning();	
									}
								}
							});
						}	
						else
						{
							mHandler.post(new Runnable() 
							{
								public void run() 
								{
									t=null;
								}
							});
						}
					}
					else
					{	
						mHandler.post(new Runnable() 
						{
							public void run() 
							{
								t=null;
							}
						});
					}
				}
			};
			t.start();
		}
		else
		{	
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Called after updateData when the user accepts the update. On "200" it reloads this screen's
	 * rows and the customer service title from the database; any other result is silent.
	 */
	public void sendUpdateInfo()
	{
		response = null;
		if(isNetworkFound())
		{
			t = new Thread()
			{              	
				public void run ()
				{
					try
					{
						response = webService.getUpdateInfo(imei, context);
						sleep(5000);
					}
					catch(Exception e)
					{		
					}   
					if(response != null)
					{
						if(response.equalsIgnoreCase("200"))
						{
							mHandler.post(new Runnable()
							{
								public void run()
								{						
									t=null;
									
									try
									{
										database.open();
										// Rebuilds the same "menu_" key as onCreate, so the
										// refreshed list shows the same level.
										loadSubCategoryData("menu_" + getIntent().getExtras().getString("parentID"));
										
										Cursor htmCursor = database.fetchAllCustomerServices();
										if(htmCursor!=null && htmCursor.getCount()>0)
										{
											htmCursor.moveToFirst();
											customerServiceTitle = htmCursor.getString(3);
										}
										if(htmCursor!=null)
										{
											htmCursor.deactivate();
											htmCursor.close();
										}
										CusotmerServiceTextView.setText(customerServiceTitle);
										database.close();
									}
									catch(Exception ex)
									{
										ex.printStackTrace();
									}
									// The success toast appears even when the reload above threw,
									// since the catch only prints the trace.
									Toast.makeText(context, "Update Successful", Toast.LENGTH_SHORT).show();
								}
							});
						}
						else
						{
							mHandler.post(new Runnable() 
							{
								public void run() 
								{
									t=null;
								}
							});
						}
					}
					else
					{	
						mHandler.post(new Runnable() 
						{
							public void run() 
							{
								t=null;
							}
						});
					}
				}
			};
			t.start();
		}
		else
		{	
			Toast.makeText(context, "Network Problem", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on column 3 of the tapped row, matched case-insensitively: category, pdf, lamp,
	 * text or calculator. Any other value does nothing. A position not below the row count only
	 * prints a message.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{	
		if(arg2 < cursorSubCategory.getCount())
		{
			cursorSubCategory.moveToPosition(arg2);
			if(cursorSubCategory.getString(3).equalsIgnoreCase("category")) // for category...
			{
				// Set before starting the next screen, so the coming onPause does not log a
				// background entry.
				isNextActivityCalled = true;
				
				// A non-empty column 7 is a reference id that overrides the row's own id in column
				// 1.
				if(cursorSubCategory.getString(7).trim().length()>0)
				{
					System.out.println("Id from reference column================");

					String id = cursorSubCategory.getString(7);

					// Saving Information...
					insertLogAnalytics("", getString(R.string.category), id, "", "", 0);

					// A reference starting with "menu_" opens a full menu level in HomeActivity
					// with that id as its parent, for example "menu_7".
					if(id.startsWith("menu_"))
					{
						System.out.println("Selected id is = "+id);
						Intent mainIntent = new Intent(context,HomeActivity.class);
						String resourceName = cursorSubCategory.getString(2).toUpperCase();
						Bundle bundle = new Bundle();
						bundle.putString("title", resourceName);
						bundle.putString("parentID", id);
						startActivity(mainIntent.putExtras(bundle));
					}
					else
					{
						// Other references take their title from column 2 of the first row stored
						// under that id, so the reference must have at least one row.
						database.open();
						Cursor referenceCursor = database.fetchSubCategoryData(id);
						database.close();

						System.out.println("Selected id is = "+id);
						Intent mainIntent = new Intent(context,SubCategoryForRefereceConditionActivity.class);
						referenceCursor.moveToFirst();
						String resourceName = referenceCursor.getString(2).toUpperCase();
						referenceCursor.close();
						Bundle bundle = new Bundle();
						bundle.putString("title", resourceName);
						bundle.putString("parentID", id);
						bundle.putString("backgroundUrl", "");
						bundle.putString("menuUrl", menuUrl);
						startActivity(mainIntent.putExtras(bundle));
					}
				}
				else
				{
					System.out.println("Id from cat_id column================");

					// Without a reference, the integer in column 1 becomes the parent id string;
					// for example 42 becomes "42".
					String id = cursorSubCategory.getInt(1)+"";

					System.out.println("Selected id is = "+id);

					// Saving Information...
					insertLogAnalytics("", getString(R.string.category), id, "", "", 0);
					
					Intent mainIntent = new Intent(context,SubCategoryForRefereceConditionActivity.class);
					String resourceName = cursorSubCategory.getString(2).toUpperCase();
					Bundle bundle = new Bundle();
					bundle.putString("title", resourceName);
					bundle.putString("parentID", id);
					bundle.putString("backgroundUrl", "");
					bundle.putString("menuUrl", menuUrl);
					startActivity(mainIntent.putExtras(bundle));
				}
			}
			else if(cursorSubCategory.getString(3).equalsIgnoreCase("pdf"))
			{
				// PDF rows open ResourceCategoryActivity. The id goes under the key "parentId"
				// with a lowercase d, unlike the "parentID" used by the other branches.
				isNextActivityCalled = true;
				String resourceName = cursorSubCategory.getString(2).toUpperCase();
				String id = cursorSubCategory.getInt(1)+"";
				System.out.println("Selected id is = "+id);

				// Saving Information...
				insertLogAnalytics("", getString(R.string.category), id, "", "", 0);
				
				Bundle extra = new Bundle();
				extra.putString("headername", resourceName);
				extra.putString("parentId", id);
				extra.putString("menuUrl", menuUrl);
				Intent mainIntent = new Intent(context, ResourceCategoryActivity.class);
				mainIntent.putExtras(extra);
				startActivity(mainIntent);
			}
			else if(cursorSubCategory.getString(3).equalsIgnoreCase("lamp"))
			{
				isNextActivityCalled = true;
				String id = cursorSubCategory.getInt(1)+"";
				System.out.println("Selected id is = "+id);

				// Saving Information...
				insertLogAnalytics("", getString(R.string.category), id, "", "", 0);

				Intent mainIntent = new Intent(context, LampCatogriesActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("parentID", id);
				startActivity(mainIntent.putExtras(bundle));
			}
			else if(cursorSubCategory.getString(3).equalsIgnoreCase("text"))
			{
				// Text rows render in place in the web view instead of opening a screen, so
				// isNextActivityCalled stays false. Both branches below close the database opened
				// here.
				database.open();
				String id = cursorSubCategory.getInt(1)+"";
				
				// Saving Information...
				insertLogAnalytics("", getString(R.string.category), id, "", "", 0);
				
				// The text row's column 1 is logged as its id, column 2 becomes the header and
				// column 3 is the page HTML.
				Cursor htmCursor = database.fetchTextDataBasedOnParentId(id);
				if(htmCursor!=null &&  htmCursor.getCount()>0)
				{
					htmCursor.moveToFirst();
					
					// Saving Information...
					insertLogAnalytics("", getString(R.string.text), htmCursor.getInt(1)+"", "", "", 0);
					
					textViewNoDataFoundForWeb.setVisibility(View.GONE);
					htmCursor.moveToFirst();
					String resourceName = htmCursor.getString(2).toUpperCase();
					textViewHeader2.setText(resourceName);
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);
					textViewHeader2.setVisibility(View.VISIBLE);
					String html = htmCursor.getString(3);
					String mime = "text/html";
					String encoding = "utf-8";
					htmCursor.deactivate();
					htmCursor.close();
					database.close();
					container.setVisibility(View.GONE);
					if(!(OptionActivity.isFirstButtonTaped))
					{
						html = html.replace("cummins_black.css", "cummins_white.css");	
					}
					web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					// Saving log analytics....
					insertLogAnalytics("", getString(R.string.text), "-1", getString(R.string.no_data_found), "", 0);
					
					// No text stored: an empty page opens under the tapped row's own title, with
					// the no-data label shown over it.
					String resourceName = cursorSubCategory.getString(2).toUpperCase();
					textViewHeader2.setText(resourceName);
					imageViewHome2.setVisibility(View.VISIBLE);
					textViewHome.setVisibility(View.GONE);
					textViewHeader2.setVisibility(View.VISIBLE);
					String html = "";
					String mime = "text/html";
					String encoding = "utf-8";
					database.close();
					container.setVisibility(View.GONE);
					if(!(OptionActivity.isFirstButtonTaped))
					{
						html = html.replace("cummins_black.css", "cummins_white.css");	
					}
					web_view.loadDataWithBaseURL("file:///android_asset/", html, mime,encoding, null);
					web_view.refreshDrawableState();
					webLayout.setVisibility(View.VISIBLE);
					textViewNoDataFoundForWeb.setVisibility(View.VISIBLE);
				}
			}
			else if(cursorSubCategory.getString(3).equalsIgnoreCase("calculator"))
			{
				// Calculator rows pass only the upper-cased title and, unlike the other branches,
				// write no analytics entry.
				isNextActivityCalled = true;
				String resourceName = cursorSubCategory.getString(2).toUpperCase();
				Bundle extra = new Bundle();
				extra.putString("headername", resourceName);
				Intent mainIntent = new Intent(context, CalculatorActivity.class);
				mainIntent.putExtras(extra);
				startActivity(mainIntent);
			}
		}
		else
		{
			System.out.println("Image Clicked by user...");
		}
	}

	/**
	 * Returns true only when an active network exists and is fully connected; a network that is
	 * still connecting counts as no network.
	 */
	public boolean isNetworkFound()
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null)
			return false;
		return netInfo.getState() == NetworkInfo.State.CONNECTED;
	}

	/**
	 * Shows the current level's rows. getView is overridden without calling the base version, so
	 * rows are inflated and filled there rather than through newView and bindView.
	 */
	private class EfficientAdapter extends CursorAdapter 
	{
		private LayoutInflater mInflater;
		/**
		 * Field initialisers run after the super constructor, so this holds the cursor passed to
		 * the constructor. getView reads every row from this field.
		 */
		Cursor cursor = getCursor();
		
		public EfficientAdapter(Context context, Cursor c)
		{
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return super.getCount();
		}

		public void bindView(View arg0, Context arg1, Cursor arg2)
		{

		}

		public View newView(Context arg0, Cursor arg1, ViewGroup arg2) 
		{
			return null;
		}

		/**
		 * Recycles row views through a ViewHolder stored as the view's tag. Screen size picks the
		 * divider and engine drawables once per inflated view, not on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{	
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.text_list_items, null);
				holder = new ViewHolder();

				holder.text = (TextView)convertView.findViewById(R.id.text);

				holder.relativeLayout1 = (RelativeLayout)convertView.findViewById(R.id.relativeLayout1);				
				holder.relativeLayoutImageView = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutImageView);
				holder.imageViewEngine = (ImageView)convertView.findViewById(R.id.imageViewEngine);
				holder.imageViewEngine.setVisibility(View.GONE);
				holder.relativeLayoutImageView.setVisibility(View.GONE);

				holder.imageViewArrow = (ImageView)convertView.findViewById(R.id.imageView1);

				holder.imageViewDividerLine =(ImageView)convertView.findViewById(R.id.imageViewDividerLiness);

				if (((getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) 
				{
					holder.imageViewDividerLine.setImageResource(R.drawable.group_divider_line_for_tab);
					holder.imageViewEngine.setImageResource(R.drawable.bottom_button_image_for_tab_activity);
				}
				else if (((getResources().getConfiguration().screenLayout) & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) 
				{
					holder.imageViewDividerLine.setImageResource(R.drawable.group_divider_line_for_tab);
					holder.imageViewEngine.setImageResource(R.drawable.bottom_button_image_for_tab_activity);
				}
				else
				{
					holder.imageViewDividerLine.setImageResource(R.drawable.group_divider_line);
					holder.imageViewEngine.setImageResource(R.drawable.bottom_button_image_for_activity);
				}

				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// Column 2 of the row at this position is the text shown.
			cursor.moveToPosition(position);
			String menuName = cursor.getString(2);
			holder.text.setText(menuName);
			
			// Visibility is reset on every bind because a recycled view may still carry the state
			// of the row it last showed.
			holder.relativeLayout1.setBackgroundResource(R.drawable.black_background);
			holder.imageViewEngine.setVisibility(View.GONE);
			holder.relativeLayoutImageView.setVisibility(View.GONE);
			holder.imageViewArrow.setVisibility(View.VISIBLE);
			holder.text.setVisibility(View.VISIBLE);

			// The divider shows when column 5 equals a group's value other than the last group's.
			// Example: with entries 4, 9 and 15, rows whose column 5 is 4 or 9 show a divider and
			// all other rows hide it. With an empty vector the divider keeps whatever visibility
			// the view already had.
			if(vectorMaxSubCatId.size()>0)
			{
				int lastSeqNo = vectorMaxSubCatId.get(vectorMaxSubCatId.size()-1);
				for(int i=0; i<vectorMaxSubCatId.size(); i++)
				{
					if(vectorMaxSubCatId.get(i).intValue() == cursor.getInt(5) && (lastSeqNo!=cursor.getInt(5)))
					{
						holder.imageViewDividerLine.setVisibility(View.VISIBLE);
						break;
					}
					else
					{
						holder.imageViewDividerLine.setVisibility(View.GONE);
					}
				}
				return convertView;
			}
			else
			{
				return convertView;
			}
		}

		/**
		 * Cached child views of one row, so binding skips repeated findViewById lookups.
		 */
		class ViewHolder 
		{
			TextView text;
			RelativeLayout relativeLayout1, relativeLayoutImageView;
			ImageView imageViewEngine, imageViewArrow, imageViewDividerLine;
		}
	}

	/**
	 * Handles only the back key; all other keys return false without reaching the base class.
	 */
	@Override
	public boolean onKeyDown(int key, KeyEvent event)
	{
		switch (key)
		{
		case KeyEvent.KEYCODE_BACK:
			// From the web page, back returns to the list and clears isWebViewCalled.
			if(webLayout.isShown())
			{
				imageViewHome2.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				isWebViewCalled = false;
			}
			else if(rSettingLayout.isShown())
			{
				// From settings, back returns to whichever panel opened it, as recorded in
				// isWebViewCalled.
				imageViewHome3.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.GONE);
				if(isWebViewCalled)
					webLayout.setVisibility(View.VISIBLE);
				else
					container.setVisibility(View.VISIBLE);
				isWebViewCalled = false;
				rSettingLayout.setVisibility(View.GONE);
				return false;
			}
			else
			{
				// From the list, back closes the screen. The flag stops onPause from logging it as
				// going to the background.
				isNextActivityCalled = true;
				finish();
			}
			return true;
		}
		return false;
	}

	/**
	 * Copies a full download into the database as plain inserts: menu, instrument panel, customer
	 * service, service info, switch info, online resource and PDF sections, then sub-categories
	 * and texts through OptionActivity. Every id vector must be non-null, and each companion
	 * vector must be at least as long as its id vector, because they are read in parallel by
	 * index.
	 */
	public void saveAllAppData()
	{
		database.open();
		// One millisecond timestamp string is shared by every service, switch, resource and PDF
		// row written in this call.
		String extra2 = ""+System.currentTimeMillis();

		// Saving Menu Data
		for(int i=0; i<webService.categoriesParseHandler._menuIdVector.size(); i++)
		{
			String menuId = webService.categoriesParseHandler._menuIdVector.elementAt(i);
			String menuName = webService.categoriesParseHandler._menuNameVector.elementAt(i);
			String menuType = webService.categoriesParseHandler._menuTypeVector.elementAt(i);
			String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector.elementAt(i);

			// A non-numeric id throws here with nothing to catch it, leaving earlier rows written
			// and the method unfinished.
			int menu_id = Integer.parseInt(menuId);
			database.insertMenuInfoTable(menu_id, menuName, 0, 0.00, 0, menuType, 0, menuImageUrl);			   
		}

		//================ Saving Instrument Panel Data ==================//
		for(int i=0; i<webService.categoriesParseHandler._idVector.size(); i++)
		{
			String catId = webService.categoriesParseHandler._idVector.elementAt(i);
			String catName = webService.categoriesParseHandler._nameVector.elementAt(i);
			String imageUrl = webService.categoriesParseHandler._imagePathVector.elementAt(i);
			String imageUrl2 = webService.categoriesParseHandler._imagePath2Vector.elementAt(i);
			String desp = webService.categoriesParseHandler._descriptionVector.elementAt(i);
			String disp = webService.categoriesParseHandler._displayVector.elementAt(i);
			String catModifyTime = webService.categoriesParseHandler._modifytimeVector.elementAt(i);
			String seqno = webService.categoriesParseHandler._sequence_noVector.elementAt(i);
			String anim = webService.categoriesParseHandler._animationVector.elementAt(i);
			String anim2 = webService.categoriesParseHandler._animation2Vector.elementAt(i);
			String function = webService.categoriesParseHandler._functionVector.elementAt(i);
			String parentId = webService.categoriesParseHandler._parentIdVector.elementAt(i);
			String extraImage = webService.categoriesParseHandler._extraImageVector.elementAt(i);

			// Parsing is strict, so a time such as month 13 is rejected rather than rolled over. A
			// failed parse leaves curDate null, the null call below throws and is caught, and
			// modifyTime stays 0.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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
			int id = Integer.parseInt(catId);
			int seqNo = Integer.parseInt(seqno);

			database.insertInstrumentPanelTable(id, catName, imageUrl, desp, disp, modifyTime, seqNo, anim, function, imageUrl2, anim2, parentId, extraImage, 1);
		}

		// Customer Service Data...
		for(int i=0; i<webService.categoriesParseHandler._customerValueVector.size(); i++)
		{
			String customerValue = webService.categoriesParseHandler._customerValueVector.elementAt(i);
			String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector.elementAt(i);
			String customerTitle = webService.categoriesParseHandler._customerTitleVector.elementAt(i);

			// Date formatter...
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

			// Each customer service entry is inserted as a new row; screens read the first row
			// back.
			database.insertCustomerServiceTable(customerValue, modifyTime, customerTitle, 1);
		}

		// Service Info Data...
		for(int i=0; i<webService.categoriesParseHandler._serviceValueVector.size(); i++)
		{
			String serviceValue = webService.categoriesParseHandler._serviceValueVector.elementAt(i);
			String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector.elementAt(i);

			// Date formatter...
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

			database.insertServiceInfoTable(serviceValue, modifyTime, extra2, 1);
		}

		// Switch Info Data...
		for(int i=0; i<webService.categoriesParseHandler._switchTextVector.size(); i++)
		{
			String switchValue = webService.categoriesParseHandler._switchTextVector.elementAt(i);
			String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector.elementAt(i);

			// Date formatter...
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

			database.insertSwitchInfoTable(switchValue, modifyTime, extra2, 1);
		}

		// Online Resource Data...
		for(int i=0; i<webService.categoriesParseHandler._resourceIdVector.size(); i++)
		{
			String resId = webService.categoriesParseHandler._resourceIdVector.elementAt(i);
			String resourceName = webService.categoriesParseHandler._resourceNameVector.elementAt(i);
			String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector.elementAt(i);
			String seqno = webService.categoriesParseHandler._resourceSequenceNoVector.elementAt(i);
			String resParentId = OptionActivity.valueAt(webService.categoriesParseHandler._resourceParentIdVector, i);

			// Date formatter...
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

			database.insertOnlineResourceTable(resourceId, resourceName, modifyTime, seqNo, extra2, 1, resParentId);
		}

		// PDF Data...
		for(int i=0; i<webService.categoriesParseHandler._pdfIdVector.size(); i++)
		{
			String pdfid = webService.categoriesParseHandler._pdfIdVector.elementAt(i);
			String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector.elementAt(i);
			String pdfLink = webService.categoriesParseHandler._pdf_linkVector.elementAt(i);
			String pdfName = webService.categoriesParseHandler._pdfNameVector.elementAt(i);
			String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector.elementAt(i);
			String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector.elementAt(i);

			// Date formatter...
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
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

			database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime, extra2, 1);
		}
		// Runs while the database is still open, since it receives the same handle.
		OptionActivity.saveSubCategoriesAndTexts(database, webService.categoriesParseHandler, imageLoader);
		database.close();
	}
	
	/**
	 * Applies a change set. Each section is skipped when its id vector is null. Instrument panel,
	 * online resource and PDF entries carry a function value: "update" deletes and reinserts,
	 * "delete" removes, and anything else inserts. Customer service, service info and switch info
	 * entries always overwrite row 1 of their tables.
	 */
	public void updateData()
	{
		database.open();
		String extra2 = ""+System.currentTimeMillis();
		
		// Saving Menu Data
		if(webService.categoriesParseHandler._menuIdVector!=null)
		{
			for(int i=0; i<webService.categoriesParseHandler._menuIdVector.size(); i++)
			{
				String menuId = webService.categoriesParseHandler._menuIdVector.elementAt(i);
				String menuName = webService.categoriesParseHandler._menuNameVector.elementAt(i);
				String menuType = webService.categoriesParseHandler._menuTypeVector.elementAt(i);
				String menuImageUrl = webService.categoriesParseHandler._menuImageUrlVector.elementAt(i);
				int menu_id = Integer.parseInt(menuId);
				database.updateMenuInfoTable(menu_id, menuName, 0, 0.00, 0, menuType, 0, menuImageUrl);			   
			}
		}
		
		//================ Saving Instrument Panel Data ==================//
		if(webService.categoriesParseHandler._idVector != null)
		{
			for(int i=0; i<webService.categoriesParseHandler._idVector.size(); i++)
			{
				String catId = webService.categoriesParseHandler._idVector.elementAt(i);
				String catName = webService.categoriesParseHandler._nameVector.elementAt(i);
				String imageUrl = webService.categoriesParseHandler._imagePathVector.elementAt(i);
				String imageUrl2 = webService.categoriesParseHandler._imagePath2Vector.elementAt(i);
				String desp = webService.categoriesParseHandler._descriptionVector.elementAt(i);
				String disp = webService.categoriesParseHandler._displayVector.elementAt(i);
				String catModifyTime = webService.categoriesParseHandler._modifytimeVector.elementAt(i);
				String seqno = webService.categoriesParseHandler._sequence_noVector.elementAt(i);
				String anim = webService.categoriesParseHandler._animationVector.elementAt(i);
				String anim2 = webService.categoriesParseHandler._animation2Vector.elementAt(i);
				String function = webService.categoriesParseHandler._functionVector.elementAt(i);
				String parentId = webService.categoriesParseHandler._parentIdVector.elementAt(i);
				String extraImage = webService.categoriesParseHandler._extraImageVector.elementAt(i);
				Log.e("functionfunctionfunction","==================" +function);
				
				long modifyTime = 0;
				int id = 0;
				int seqNo = 0;
				
				// For a delete only the id is parsed; time and sequence stay 0, so a delete entry
				// need not carry valid values for them.
				if(function.equalsIgnoreCase("delete"))
				{
					id = Integer.parseInt(catId);
				}
				else
				{
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);

					Date curDate = null;
					try
					{
						curDate = formatter.parse(catModifyTime);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					try
					{
						modifyTime = curDate.getTime();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					id = Integer.parseInt(catId);
					seqNo = Integer.parseInt(seqno);
				}
				
				if(function.equalsIgnoreCase("update"))
				{
					Cursor cursor = database.fetchInstrumentPanelData(id);
					if(cursor!=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						// Columns 3 and 10 of the stored row hold its two image URLs. An empty
						// value or "no" is skipped; any other value has its cached image deleted
						// before the row is replaced or removed.
						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						Log.e("Name of deleted Image Url", "================"+imgUrl);
						Log.v("Name of deleted Image Url", "================"+imgUrl2);
						if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equalsIgnoreCase("no"))
						{
							imageLoader.deleteImage(imgUrl);
						}
						else
						{
							Log.e("Khali hai image..","Empty hai....");
						}
						if (!TextUtils.isEmpty(imgUrl2) && !imgUrl2.equalsIgnoreCase("no"))
						{
							imageLoader.deleteImage(imgUrl2);
						}
						else
						{
							Log.v("Khali hai image..","Empty hai....");
						}
					}
					if(cursor!=null)
					{
						cursor.deactivate();
						cursor.close();
					}
					// Delete then insert leaves a single row per id carrying the new values.
					database.deleteInstrumentPanelInfo(id);
					database.insertInstrumentPanelTable(id, catName, imageUrl, desp, disp, modifyTime, seqNo, anim, function, imageUrl2, anim2, parentId, extraImage, 1);	
				}
				else if(function.equalsIgnoreCase("delete"))
				{
					Cursor cursor = database.fetchInstrumentPanelData(id);
					if(cursor!=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						String imgUrl = cursor.getString(3);
						String imgUrl2 = cursor.getString(10);
						Log.e("Name of deleted Image Url", "================"+imgUrl);
						Log.v("Name of deleted Image Url", "================"+imgUrl2);
						if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equalsIgnoreCase("no"))
						{
							imageLoader.deleteImage(imgUrl);
						}
						else
						{
							Log.e("Khali hai image..","Empty hai....");
						}
						if (!TextUtils.isEmpty(imgUrl2) && !imgUrl2.equalsIgnoreCase("no"))
						{
							imageLoader.deleteImage(imgUrl2);
						}
						else
						{
							Log.v("Khali hai image..","Empty hai....");
						}
					}
					if(cursor!=null)
					{
						cursor.deactivate();
						cursor.close();
					}
					database.deleteInstrumentPanelInfo(id);
				}
				else
				{
					database.insertInstrumentPanelTable(id, catName, imageUrl, desp, disp, modifyTime, seqNo, anim, function, imageUrl2, anim2, parentId, extraImage, 1);
				}
			}
		}

		if(webService.categoriesParseHandler._customerValueVector!=null)
		{
			// Customer Service Data...
			for(int i=0; i<webService.categoriesParseHandler._customerValueVector.size(); i++)
			{
				String customerValue = webService.categoriesParseHandler._customerValueVector.elementAt(i);
				String customerModifyTime = webService.categoriesParseHandler._customerModifytimeVector.elementAt(i);
				String customerTitle = webService.categoriesParseHandler._customerTitleVector.elementAt(i);

				// Date formatter...
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);

				Date curDate = null;
				try
				{
					curDate = formatter.parse(customerModifyTime);
				}
				catch (ParseException e) 
				{
					e.printStackTrace();
				}
				long modifyTime = 0;
				try 
				{
					modifyTime = curDate.getTime();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Every entry overwrites row 1, so if several customer service entries arrive, the
				// last one is what remains.
				database.updateCustomerServiceTable(1, customerValue, modifyTime, customerTitle, 1);
			}
		}
		
		if(webService.categoriesParseHandler._serviceValueVector!=null)
		{
			// Service Info Data...
			for(int i=0; i<webService.categoriesParseHandler._serviceValueVector.size(); i++)
			{
				String serviceValue = webService.categoriesParseHandler._serviceValueVector.elementAt(i);
				String serviceModifyTime = webService.categoriesParseHandler._serviceModifytimeVector.elementAt(i);

				// Date formatter...
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);

				Date curDate = null;
				try
				{
					curDate = formatter.parse(serviceModifyTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				long modifyTime = 0;
				try 
				{
					modifyTime = curDate.getTime();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				database.updateServiceInfoTable(1, serviceValue, modifyTime, extra2, 1);
			}
		}
		
		if(webService.categoriesParseHandler._switchTextVector!=null)
		{
			// Switch Info Data...
			for(int i=0; i<webService.categoriesParseHandler._switchTextVector.size(); i++)
			{
				String switchValue = webService.categoriesParseHandler._switchTextVector.elementAt(i);
				String switchModifyTime = webService.categoriesParseHandler._switchModifytimeVector.elementAt(i);

				// Date formatter...
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				formatter.setLenient(false);

				Date curDate = null;
				try
				{
					curDate = formatter.parse(switchModifyTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				long modifyTime = 0;
				try 
				{
					modifyTime = curDate.getTime();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				database.updateSwitchInfoTable(1, switchValue, modifyTime, extra2, 1);
			}
		}

		if(webService.categoriesParseHandler._resourceIdVector!=null)
		{
			// Online Resource Data...
			for(int i=0; i<webService.categoriesParseHandler._resourceIdVector.size(); i++)
			{
				String resId = webService.categoriesParseHandler._resourceIdVector.elementAt(i);
				String resourceName = webService.categoriesParseHandler._resourceNameVector.elementAt(i);
				String resModifyTime = webService.categoriesParseHandler._resourceModifytimeVector.elementAt(i);
				String seqno = webService.categoriesParseHandler._resourceSequenceNoVector.elementAt(i);
				String resParentId = OptionActivity.valueAt(webService.categoriesParseHandler._resourceParentIdVector, i);
				String resFunction = webService.categoriesParseHandler._resourceFunctionVector.elementAt(i);
				Log.e("resFunctionresFunction","==================" +resFunction);
				
				long modifyTime = 0;
				int resourceId = 0;
				int seqNo = 0;
				
				// Same pattern as the instrument panel section, except that no cached files are
				// removed for resources.
				if(resFunction.equalsIgnoreCase("delete"))
				{
					resourceId = Integer.parseInt(resId);
				}
				else
				{
					// Date formatter...
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);

					Date curDate = null;
					try
					{
						curDate = formatter.parse(resModifyTime);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					try 
					{
						modifyTime = curDate.getTime();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					resourceId = Integer.parseInt(resId);
					seqNo = Integer.parseInt(seqno);
				}
				
				if(resFunction.equalsIgnoreCase("update"))
				{
					database.deleteOnlineResourceInfo(resourceId);
					database.insertOnlineResourceTable(resourceId, resourceName, modifyTime, seqNo, extra2, 1, resParentId);	
				}
				else if(resFunction.equalsIgnoreCase("delete"))
				{
					database.deleteOnlineResourceInfo(resourceId);
				}
				else
				{
					database.insertOnlineResourceTable(resourceId, resourceName, modifyTime, seqNo, extra2, 1, resParentId);
				}
			}
		}

		if(webService.categoriesParseHandler._pdfIdVector!=null)
		{
			// PDF Data...
			for(int i=0; i<webService.categoriesParseHandler._pdfIdVector.size(); i++)
			{
				String pdfid = webService.categoriesParseHandler._pdfIdVector.elementAt(i);
				Log.e("PDF ID kiya hai..","================="+pdfid);
				String pdfResId = webService.categoriesParseHandler._pdfResourceIdVector.elementAt(i);
				String pdfLink = webService.categoriesParseHandler._pdf_linkVector.elementAt(i);
				String pdfName = webService.categoriesParseHandler._pdfNameVector.elementAt(i);
				String pdfOriginalName = webService.categoriesParseHandler._pdfOriginalNameVector.elementAt(i);
				String pdfModifyTime = webService.categoriesParseHandler._pdfModifytimeVector.elementAt(i);
				String pdfFunction = webService.categoriesParseHandler._pdfFunctionVector.elementAt(i);
				Log.e("pdfFunctionpdfFunction","==================" +pdfFunction);
				
				long modifyTime = 0;
				int pdfId = 0;
				int pdfResourceId = 0;
				
				if(pdfFunction.equalsIgnoreCase("delete"))
				{
					pdfId = Integer.parseInt(pdfid);
				}
				else
				{
					// Date formatter...
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					formatter.setLenient(false);

					Date curDate = null;
					try
					{
						curDate = formatter.parse(pdfModifyTime);
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					try
					{
						modifyTime = curDate.getTime();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}

					pdfId = Integer.parseInt(pdfid);
					pdfResourceId = Integer.parseInt(pdfResId);
				}
				
				if(pdfFunction.equalsIgnoreCase("update"))
				{
					// Deleting file from mobile memory...
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);
					if(cursor!=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						// Column 3 of the stored PDF row is the path handed to deletePdf, so the
						// old file is removed before the row is replaced or deleted.
						String pdfPath = cursor.getString(3);
						pdfLoader.deletePdf(pdfPath);
					}
					if(cursor!=null)
					{
						cursor.deactivate();
						cursor.close();
					}
					
					database.deletePdfSettingInfo(pdfId);
					database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime, extra2, 1);
				}
				else if(pdfFunction.equalsIgnoreCase("delete"))
				{
					// Deleting file from mobile memory...
					Cursor cursor = database.fetchPDFSettingInfo(pdfId);
					if(cursor!=null && cursor.getCount()>0)
					{
						cursor.moveToFirst();
						String pdfPath = cursor.getString(3);
						Log.v("Name of deleted PDF Url", "================"+pdfPath);
						pdfLoader.deletePdf(pdfPath);
					}
					if(cursor!=null)
					{
						cursor.deactivate();
						cursor.close();
					}
					
					database.deletePdfSettingInfo(pdfId);
				}
				else
				{
					database.insertPdfSettingTable(pdfId, pdfResourceId, pdfLink, pdfName, pdfOriginalName, modifyTime, extra2, 1);
				}
			}
		}
		// Sub-categories and texts are handled by the same OptionActivity helper as a full save,
		// with the database still open.
		OptionActivity.saveSubCategoriesAndTexts(database, webService.categoriesParseHandler, imageLoader);
		database.close();
	}

	/**
	 * Shows a non-cancelable prompt, so only its buttons can close it. Yes applies the changes
	 * through getButtonListener; No simply closes the prompt. Exceptions from building or showing
	 * the prompt are only printed.
	 */
	private void showUpdateWarning() 
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.update_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", getButtonListener());
			builder.setNegativeButton("No", null);
			builder.setTitle("Cummins");
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The order matters: updateData writes the changes locally first, and sendUpdateInfo reloads
	 * the list from the database only after the server confirms.
	 */
	private DialogInterface.OnClickListener getButtonListener()
	{
		return new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialogInterface, int i)
			{
				updateData();
				sendUpdateInfo();
			}
		};
	}
	
	/**
	 * Cached images are named by the decimal hashCode of their URL inside the "lampImages" cache
	 * folder, which is created if absent. When no such file exists, decoding yields null and the
	 * image view is left empty.
	 */
	private void showEngineImageFromCache(String url)
	{
		// Find the dir to save cached images
		File cacheDir = new File(this.getCacheDir(), "lampImages");
		if(!cacheDir.exists()) 
		{
			cacheDir.mkdirs();
		}
		String filename = String.valueOf(url.hashCode());
		File f = new File(cacheDir, filename);
		Bitmap bmp = decodeFileForListBottomImage(f);
		imageViewEngine.setImageBitmap(bmp);
	}
	
	// Decodes image and scales it to reduce memory consumption
	private Bitmap decodeFileForListBottomImage(File f) 
	{
		// Reads the image's bounds first, then decodes at a power-of-two sample size chosen so
		// that neither side drops below 200 pixels.
		Bitmap bitmap = null;
		try 
		{

			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);

			//Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 200; 
			// Halving stops once either half would fall under 200. Example: 1600×1200 halves to
			// 800×600 (scale 2), then to 400×300 (scale 4); the next half, 200×150, fails on
			// height, so the image decodes at about 400×300. A missing file leaves the scale at 1,
			// and decodeFile returns null.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale=1;
			while(true)
			{
				if(width_tmp/2<REQUIRED_SIZE || height_tmp/2<REQUIRED_SIZE)
					break;
				width_tmp/=2;
				height_tmp/=2;
				scale*=2;
			}

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize=scale;
			bitmap = BitmapFactory.decodeFile(f.getPath(), o2);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * Asks a yes/no question with the app name as title. Yes clears the status bar notification,
	 * sets the home flag and finishes the instance held in the static activity field. No and
	 * cancel clear the notification and mark the notification dialog as no longer visible.
	 */
	public void showAlertDailog(String message)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface arg0, int arg1)
			{
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isHomeButtonPressed = true;
				activity.finish();
			}
		});
		dialog.setNegativeButton("No",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface queryDialog, int arg1)
			{
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface queryDialog) 
			{
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		dialog.show();
	}
	
	/**
	 * Confirms an offline data reset. Yes logs the choice as "1", sets the home,
	 * notification-dialog and PDF-download flags in OptionActivity and finishes, so that screens
	 * below close as they resume. No logs "0" and stays on this screen.
	 */
	private void showConfirmResetDataDialog() 
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.reset_offline_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Making entry in LogAnalyticTbl
					insertLogAnalytics("", getString(R.string.download), "", "1", "", 0);
					OptionActivity.isHomeButtonPressed = true;
					OptionActivity.isNotificationDialogVisible = true;
					OptionActivity.isPDFNeedToDownload = true;
					finish();
				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					// Making entry in LogAnalyticTbl
					insertLogAnalytics("", getString(R.string.download), "", "0", "", 0);
				}
			});
			builder.setTitle("Cummins");
			AlertDialog alert = builder.create();
			alert.show();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Writes one analytics row. It recreates the database helper if it is null and opens it before
	 * each insert, then leaves it open. The text branch of onItemClick, which has already opened
	 * it, closes it afterwards.
	 */
	private void insertLogAnalytics(String user_id, String activity, String data_id, String meta_data, String extra2, int extra3)
	{
		if(database==null)
		{
			database = new CumminsDatabase(context);
		}
		database.open();
		database.insertLogAnalyticData(user_id, activity, data_id, meta_data, extra2, extra3); 
	}
}
