/*
 * Shows a two-level list drawn from a local database: first the online resources under the parent
 * id passed in the intent, then the PDF records of a tapped resource, whose links go to a
 * PDFLoader with a device id. One screen swaps three panels by visibility (the list container, a
 * WebView with customer-service HTML, and a settings panel), and the back key closes them in
 * reverse order. currentList records which adapter the list holds, and both onItemClick and
 * onKeyDown branch on it. Static fields let onResume and the static refresh method rebuild the PDF
 * list after records change, and onDestroy clears them. Lifecycle changes and most taps write
 * analytics rows through insertLogAnalytics.
 */
package and.dev.cummins.tier4;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.PDFLoader;
import and.dev.cummins.web.WebService;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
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
import java.util.Vector;

/**
 * Registers itself as the list's item listener, so taps at both list levels arrive in onItemClick.
 */
public class ResourceCategoryActivity extends Activity implements AdapterView.OnItemClickListener {
	
	ListView list;
	/**
	 * Static so the static refresh method can reach it; onResume, the refresh method and
	 * insertLogAnalytics recreate it from the static context when it is null.
	 */
	private static CumminsDatabase database;
	EfficientAdapter cursorAdapter ;

	/**
	 * Adapter for the PDF level; it stays null until a resource is first tapped, and onResume and
	 * the refresh method call it whenever lastSelectedResourceId is not -1.
	 */
	private static PdfEfficientAdapter cursorAdapter2 ;
	private LinearLayout mainLayout;
	private LinearLayout linearWebViewBackgroundLayout;
	private TextView textViewNoDataFound;
	private TextView textViewNoDataFoundForWeb;

	private RelativeLayout rSettingLayout;
	private RelativeLayout rLayoutForEngineImageView;
	private RelativeLayout relativeLayout1;
	ImageView imageViewEngine;
	private int deviceHeight;
	private int topBarHeight;
	private int bottomBarHeight;
	/**
	 * Device height minus the two bar heights from their layout params, e.g. 800 - (60 + 80) =
	 * 660; it is only printed.
	 */
	private int centerAreaHeight;
	private ViewGroup.LayoutParams params;
	private ViewTreeObserver vtoForImageView;
	private RelativeLayout rLayoutForListView;
	private int imageHeight;
	private int listHeight;
	String response = null;
	int responseCode = 0;
	public ProgressDialog dialog = null;
	
	/**
	 * Set in onCreate and cleared in onDestroy; the static methods and dialogs rely on it being
	 * non-null between those calls.
	 */
	static Context context;
	private static Activity activity;
	
	/**
	 * currentList is 1 while the resource list is shown and 2 while a resource's PDF list is
	 * shown.
	 */
	int currentStatus = 0;
	int currentList = 1;
	
	TextView CusotmerServiceTextView;
	
	ImageView imageViewHome2,imageViewHome3;
	ImageView imageViewHome;
	
	String customerServiceTitle = "";
	
	TextView textViewHeader;
	TextView textViewHeader2,textViewHeader3;
	String resHeaderName = "TIER 4 PRODUCT DETAILS";
	
	private ViewTreeObserver vtoForListView = null;
	private int listItemsHeight = 0;
	private WebService webService = null;
	private RelativeLayout rLayoutForResetData;
	RelativeLayout relativeLayoutCustomerService;
	WebView web_view;
	ImageView imageViewSettingButton,imageViewSettingButton2;
	
	RelativeLayout container,webLayout;
	Handler mHandler;
	Thread t;
	String imei;
	private File cumminsPDFDir;
	PDFLoader pdfLoader;
	/**
	 * -1 means no resource has been tapped on this screen yet; onCreate resets it because the
	 * static value outlives an instance.
	 */
	public static int lastSelectedResourceId = -1;
	/**
	 * When true, the next onResume or refresh call re-queries the PDF list for
	 * lastSelectedResourceId, and both clear it afterwards.
	 */
	public static boolean isRecordUpdated = false;
	/**
	 * True when settings were opened from the web page, so back returns to the web page instead of
	 * the list.
	 */
	private boolean isWebViewCalled = false;
	/**
	 * Set by onPause when the app leaves without back or home, so only the following onResume logs
	 * a foreground event.
	 */
	private boolean  isAppInBackground = false;
	private boolean  isNextActivityCalled = false;
	
	@Override
	protected void onResume() {

		super.onResume();
		// Records this screen as the open one in the shared OptionActivity state.
		OptionActivity.whichScreenOpened = "resource";
		// A home press elsewhere finishes this screen on resume; finish() does not return early,
		// so the rest of this method still runs.
		if(OptionActivity.isHomeButtonPressed){
			finish();
		}
		else{
			if(webService == null){
				webService = new WebService();
			}

		}
		
		// Re-queries the last resource's PDFs and swaps the new cursor into the PDF adapter; the
		// loop only logs names from columns 4 and 5.
		if(isRecordUpdated){

			if(lastSelectedResourceId != -1){
				if(database == null){
					database = new CumminsDatabase(context);
				}
				database.open();
				Cursor cursor1 = database.fetchAllPdfDataForResourceId(lastSelectedResourceId);

				if(cursor1 != null){
					if(cursor1.getCount() > 0){
						Log.e("Query executed and records found during on resume", "Total records size is = "+cursor1.getCount());
						String pdfName = "";
						String pdfOrgName = "";
						for(int i=0;i<cursor1.getCount();i++){
							cursor1.moveToPosition(i);
							pdfName = cursor1.getString(4);
							pdfOrgName = cursor1.getString(5);
							Log.e("PDF NAME = "+pdfName, "");
							Log.e("PDF File NAME = "+pdfOrgName, "");

						}

					}

				}
				// changeCursor closes the adapter's previous cursor; the list is refreshed through
				// this call and notifyDataSetChanged, and the background-query result is not kept.
				cursorAdapter2.changeCursor(cursor1);
				CharSequence ch = cursorAdapter2.convertToString(cursor1);
				cursorAdapter2.runQueryOnBackgroundThread(ch);
				cursorAdapter2.notifyDataSetChanged();
			}
			isRecordUpdated = false;
		}
		if(isAppInBackground){
			Log.e("OnResume...","*************************");
			insertLogAnalytics("",getString(R.string.foreground),"","","",0);
		}
		// Both flags are cleared on every resume, so each pause starts from a clean state.
		isNextActivityCalled = false;
		isAppInBackground = false;
	}

	
	
	
	@Override
	protected void onPause() {
		
		// A background event is logged only when the pause comes neither from the back key
		// finishing this screen nor from a home press.
		if(!isNextActivityCalled){
			if(!OptionActivity.isHomeButtonPressed){
				Log.e("OnPaused...","*************************");
				isAppInBackground = true;
				insertLogAnalytics("",getString(R.string.background),"","","",0);
				
			}
		}
		isNextActivityCalled = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Clears the static references so they do not hold this finished instance.
		context = null;
		activity = null;
		database = null;
		cursorAdapter2 = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_screen);
		context = ResourceCategoryActivity.this;
		activity = ResourceCategoryActivity.this;
		isWebViewCalled = false;
		isNextActivityCalled = false;
		isAppInBackground = false;
		webService = new WebService();
		lastSelectedResourceId = -1;
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Extras supply the header text and the parent id used for the resource query;
			// parentId stays "" when there are no extras.
			resHeaderName = bundle.getString("headername");
			parentId = bundle.getString("parentId");
			bundle.getString("menuUrl");
		}
		
		webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		web_view = (WebView)findViewById(R.id.web_view);

		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.setBackgroundColor(Color.TRANSPARENT);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		linearWebViewBackgroundLayout = (LinearLayout) findViewById(R.id.linearWebViewBackgroundLayout);
		if(OptionActivity.isFirstButtonTaped){
			mainLayout.setBackgroundResource(R.drawable.background_gray);
			web_view.setBackgroundDrawable(null);
			linearWebViewBackgroundLayout.setBackgroundDrawable(null);
		}
		
		customerServiceTitle = context.getString(R.string.customer_service_text);

		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		deviceHeight = dm.heightPixels;
		System.out.println("Height of device is = "+deviceHeight);

		rLayoutForListView = (RelativeLayout) findViewById(R.id.rLayoutForListView);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		params = relativeLayout1.getLayoutParams();
		topBarHeight = params.height;
		System.out.println("Height of top bar is = "+topBarHeight);

		rLayoutForEngineImageView = (RelativeLayout) findViewById(R.id.rLayoutForEngineImageView);

		relativeLayoutCustomerService = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerService);
		params = relativeLayoutCustomerService.getLayoutParams();
		bottomBarHeight = params.height;
		System.out.println("Height of bottom bar is = "+bottomBarHeight);
		
		centerAreaHeight = deviceHeight - (topBarHeight + bottomBarHeight);
		System.out.println("Height of center area is = "+centerAreaHeight);

		imageViewEngine = (ImageView) findViewById(R.id.imageViewEngine);

		imageViewEngine.setVisibility(View.GONE);

		// Both theme branches give the same values: 60 for large and extra-large screens, 88
		// otherwise.
		if(OptionActivity.isFirstButtonTaped){
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				listItemsHeight = 60;
			}
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				listItemsHeight = 60;
			}
			else{
				listItemsHeight = 88;
			}
		}else{
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				listItemsHeight = 60;
			}
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				listItemsHeight = 60;
			}
			else{
				listItemsHeight = 88;
			}
		}

		// PDFs go to a folder on external storage when it is mounted, or to the app cache
		// otherwise, and the folder is created if missing.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cumminsPDFDir = new File(Environment.getExternalStorageDirectory(), "CumminsPdfs");
		} else {
			cumminsPDFDir = context.getCacheDir();
		}

		if (!cumminsPDFDir.exists()) {
			cumminsPDFDir.mkdirs();
		}
		
		pdfLoader = new PDFLoader(context);
		database = new CumminsDatabase(context);


		// device id of the user, falling back to the Android id
		TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = mTelephonyMgr.getDeviceId();

		// getDeviceId can return null, for example on devices without telephony.
		if(imei == null){
			imei = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		mHandler = new Handler();




		container = (RelativeLayout) findViewById(R.id.container);
		relativeLayoutCustomerService = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerService);
		
		container.setVisibility(View.VISIBLE);
		webLayout.setVisibility(View.GONE);
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);

		textViewHeader2 = (TextView) findViewById(R.id.textViewHeader2);

		textViewHeader.setVisibility(View.VISIBLE);
		textViewHeader.setText(resHeaderName);
		imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
		imageViewHome.setVisibility(View.VISIBLE);
		// Both home buttons set the shared flag, which makes onResume finish and keeps onPause
		// from logging a background event; finish() only schedules the close, so the order of the
		// two lines does not matter.
		imageViewHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				OptionActivity.isHomeButtonPressed = true;

			}
		});
		imageViewHome2 = (ImageView) findViewById(R.id.imageViewHome2);
		imageViewHome2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});




		// Reads the footer title from column 3 of the first customer-service row and keeps the
		// string resource when there are no rows; the cursor is closed right away.
		currentList = 1;
		database.open();
		Cursor htmCursor = database.fetchAllCustomerServices();
		if(htmCursor != null){
			if(htmCursor.getCount() > 0){
				htmCursor.moveToFirst();
				customerServiceTitle = htmCursor.getString(3);
			}
		}
		if(htmCursor != null){
			htmCursor.deactivate();
		}

		if(htmCursor != null){
			htmCursor.close();
		}

		textViewNoDataFound = (TextView) findViewById(R.id.textViewNoDataFound);
		textViewNoDataFound.setVisibility(View.GONE);

		textViewNoDataFoundForWeb = (TextView) findViewById(R.id.textViewNoDataFoundForWeb);
		textViewNoDataFoundForWeb.setVisibility(View.GONE);


		// Resource rows for parentId: column 1 holds the id and column 2 the name, as used in
		// onItemClick and EfficientAdapter.
		Cursor cursor = database.fetchAllOnlineResources(parentId);
		
		cursorAdapter = new EfficientAdapter(context, cursor);

		list = (ListView) findViewById(R.id.list);

		// An empty result shows the no-data label and logs a PDF event with data id "-1".
		if(cursorAdapter.getCount() == 0){
			textViewNoDataFound.setVisibility(View.VISIBLE);
			imageViewEngine.setVisibility(View.GONE);
			insertLogAnalytics("",getString(R.string.pdf),"-1",getString(R.string.no_data_found),"",0);
		}

		list.setAdapter(cursorAdapter);
		list.setOnItemClickListener(this);
		database.close();




		CusotmerServiceTextView = (TextView) findViewById(R.id.CusotmerServiceTextView);
		CusotmerServiceTextView.setText(customerServiceTitle);
		// Column 1 of the first customer-service row holds the HTML and column 3 the title. With
		// no row the page is empty under the title from onCreate.
		relativeLayoutCustomerService.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This placeholder header is replaced by the upper-cased title a few lines below.
				textViewHeader2.setText("NEED ADDITIONAL HELP?");
				
				database.open();
				Cursor htmCursor = database.fetchAllCustomerServices();
				String htmlText = "";
				String mimeType = "";
				String encoding = "";

				if(htmCursor.moveToFirst()){
					htmlText = htmCursor.getString(1);
					customerServiceTitle =  htmCursor.getString(3);
				}
				mimeType = "text/html";
				encoding = "utf-8";
				htmCursor.deactivate();
				htmCursor.close();

				String title = customerServiceTitle.toUpperCase();
				
				textViewHeader2.setText(title);

				database.close();

				container.setVisibility(View.GONE);
				insertLogAnalytics("",getString(R.string.help),"","","",0);
				
				
				
				// Outside the first-button theme, the HTML's dark stylesheet name is swapped for
				// the white one before loading.
				if(!OptionActivity.isFirstButtonTaped){
					htmlText = htmlText.replace("cummins_black.css", "cummins_white.css");
				}
				// The asset base URL lets relative references in the HTML, such as the stylesheet,
				// resolve to files in the app's assets.
				web_view.loadDataWithBaseURL("file:///android_asset/", htmlText, mimeType , encoding,  null);
				webLayout.setVisibility(View.VISIBLE);


			}
		});

		textViewHeader3 = (TextView) findViewById(R.id.textViewHeader3);
		textViewHeader3.setVisibility(View.GONE);
		
		imageViewHome3 = (ImageView) findViewById(R.id.imageViewHome3);
		imageViewHome3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		rSettingLayout = (RelativeLayout) findViewById(R.id.rSettingLayout);
		rSettingLayout.setVisibility(View.GONE);
		
		imageViewSettingButton = (ImageView) findViewById(R.id.imageViewSettingButton);
		// This button is on the list screen, so back from settings returns to the list container.
		imageViewSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insertLogAnalytics("",getString(R.string.settings),"","","",0);
				isWebViewCalled = false;
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHeader3.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				rSettingLayout.setVisibility(View.VISIBLE);
			}
		});

		imageViewSettingButton.setVisibility(View.VISIBLE);
		
		imageViewSettingButton2 = (ImageView) findViewById(R.id.imageViewSettingButton2);
		// Same as the first settings button, except that isWebViewCalled is set so back from
		// settings returns to the web page.
		imageViewSettingButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				insertLogAnalytics("",getString(R.string.settings),"","","",0);
				isWebViewCalled = true;
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHeader3.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				rSettingLayout.setVisibility(View.VISIBLE);
			}
		});
		
		rLayoutForResetData = (RelativeLayout) findViewById(R.id.rLayoutForResetData);
		// Reset only opens a confirmation; the Yes button does the work.
		rLayoutForResetData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showConfirmResetDataDialog();
			}
		});
	}
	
	String parentId = "";
	/**
	 * Adds a pre-draw listener that stores the engine image layout's height on every draw and
	 * returns true so drawing goes on; listHeight is then multiplied by the per-row height, and
	 * from its initial 0 the result stays 0.
	 */
	private void getListAndImageHeight(){

		vtoForImageView = rLayoutForEngineImageView.getViewTreeObserver();
		vtoForImageView
		.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				imageHeight = rLayoutForEngineImageView.getHeight();
				System.out.println("Height of image view is = "+imageHeight);
				return true;
			}
		});
		listHeight = listHeight * listItemsHeight;
	}
	

	/**
	 * Back closes the innermost panel first: web page, then settings, then the PDF list, and only
	 * then this screen. Other keys return false so the platform handles them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Leaving the web page restores the resource header, since the help click replaced it.
			if(webLayout.isShown()){
				
				textViewHeader.setText(resHeaderName);
				container.setVisibility(View.VISIBLE);
				webLayout.setVisibility(View.GONE);
				isWebViewCalled = false;
				consumed = true;
			}
			else if(rSettingLayout.isShown()){
				imageViewHome3.setVisibility(View.GONE);
				textViewHeader3.setVisibility(View.GONE);
				if(isWebViewCalled){
					webLayout.setVisibility(View.VISIBLE);
				}else{
					container.setVisibility(View.VISIBLE);
				}
				isWebViewCalled = false;
				rSettingLayout.setVisibility(View.GONE);
				consumed = true;
			}
			else if(currentList == 2){
				textViewHeader.setText(resHeaderName);
				currentList = 1;
				list.setAdapter(cursorAdapter);
				consumed = true;
			}

			else{
				// Marked as a deliberate exit so onPause does not log a background event.
				isNextActivityCalled = true;
				finish();
				consumed =  true;
			}

		default:
			break;
		}
		return consumed;
	}

	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		// First level: the tapped row's resource id (column 1) and name (column 2) come from the
		// resource cursor at the tapped position.
		if(currentList == 1){
			currentList = 2;
			Cursor hCursor = cursorAdapter.getCursor();
			hCursor.moveToPosition(arg2);
			Log.e("Cursor positin is ", ""+hCursor.getInt(1));
			int id = hCursor.getInt(1);
			
			insertLogAnalytics("",getString(R.string.resource),""+id,"","",0);
			// Set just before cursorAdapter2 is built, so any value other than -1 means the adapter
			// was created.
			lastSelectedResourceId = id;
			String resourceName = hCursor.getString(2);
			resourceName = resourceName.toUpperCase();
			database.open();

			Cursor cursor = database.fetchAllPdfDataForResourceId(id);

			// The cursor of the PDF list opened before is closed with it.
			if(cursorAdapter2 != null)
				cursorAdapter2.changeCursor(null);
			cursorAdapter2 = new PdfEfficientAdapter(this, cursor);

			int count1 = cursorAdapter2.getCount();

			// With no PDFs a toast is shown and the level goes back to 1, so the next tap is again
			// read as a resource tap.
			if(count1 == 0){
				Toast.makeText(context, "No PDF file added yet for this category.", Toast.LENGTH_LONG).show();
				currentList = 1;
			}
			else if(count1 == 1){
				
				Cursor singlePdfCursor = cursorAdapter2.getCursor();
				singlePdfCursor.moveToPosition(0);
				String data_id = singlePdfCursor.getInt(1)+"";
				insertLogAnalytics("",getString(R.string.pdf),data_id,"","",0);

				String pdfId = singlePdfCursor.getInt(1)+"";
				String pdfLastModifyTime = singlePdfCursor.getLong(6)+"";

				String data = singlePdfCursor.getString(3);
				if(data.trim().length() > 0){

					pdfLoader.DisplayPDF(data, imei,pdfId,pdfLastModifyTime);

					singlePdfCursor.close();
					singlePdfCursor.deactivate();
				}
				else{
					Toast.makeText(context, "PDF link added yet for this file.", Toast.LENGTH_LONG).show();
				}
				currentList = 1;
			}
			else{
				textViewHeader.setText(resourceName);
				list.setAdapter(cursorAdapter2);
			}

			database.close();
		}else{
			Cursor hCursor = cursorAdapter2.getCursor();
			hCursor.moveToPosition(arg2);
			if(hCursor != null){
				if(hCursor.getCount() > 0){
					String data_id = hCursor.getInt(1)+"";
					insertLogAnalytics("",getString(R.string.pdf),data_id,"","",0);
					String data = hCursor.getString(3);
					if(data.trim().length() > 0){
						String pdfId = hCursor.getInt(1)+"";
						String pdfLastModifyTime =  hCursor.getLong(6)+"";
						pdfLoader.DisplayPDF(data, imei,pdfId,pdfLastModifyTime);
					}
					else{
						Toast.makeText(context, "PDF link added yet for this file.", Toast.LENGTH_LONG).show();
					}
				}
				else{
					Toast.makeText(context, "No PDF file added yet for this category.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	

	/**
	 * Treats the three vectors as parallel by index and keeps name and link pairs whose resource
	 * id matches catid, ignoring case. For example, ids ["3","5","3"] with catid "3" give two
	 * entries, for indices 0 and 2, each written as name, the "<!>" separator, then link.
	 */
	public String[] getCompletePdfPath(Vector<String> pdfLinkVector,Vector<String> pdfRsrcIdVector,Vector<String> pdfNameVector,String catid) {
		
		Vector<String> vector = new Vector<String>();
		for (int i = 0; i < pdfRsrcIdVector.size(); i++) {
			if(pdfRsrcIdVector.elementAt(i).equalsIgnoreCase(catid)){
				String name = pdfNameVector.elementAt(i);
				String link = pdfLinkVector.elementAt(i);
				vector.addElement(name+"<!>"+link);
			}
		}
		String[] data = new String[vector.size()];
		vector.copyInto(data);
		vector.clear();
		return data;
	}
	
	
	/**
	 * The cached file is named by the decimal form of url.hashCode() inside lampImages under the
	 * app cache. If that file cannot be decoded, the bitmap is null and the image view shows
	 * nothing.
	 */
	private void showEngineImageFromCache(String url) {
		File cacheDir = new File(getCacheDir(), "lampImages");
		if (!cacheDir.exists())
			cacheDir.mkdirs();

		String filename = String.valueOf(url.hashCode());

		File f = new File(cacheDir, filename);
		Bitmap bmp = decodeFileForListBottomImage(f);
		imageViewEngine.setImageBitmap(bmp);
	}

	
	/**
	 * First reads only the bounds, then halves the size while both halves stay at least 200. For
	 * 1000x800 the steps are 500x400 (scale 2), then 250x200 (scale 4), then it stops because 125
	 * < 200, so the image is decoded at a quarter of its size.
	 */
	private Bitmap decodeFileForListBottomImage(File f) {
		
		Bitmap bitmap = null;
		
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);

			// Find the correct scale value. It should be the power of 2
			final int REQUIRED_WIDTH = 200;
			final int REQUIRED_HIGHT = 200;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < REQUIRED_WIDTH
						|| height_tmp / 2 < REQUIRED_HIGHT) {
					break;
				}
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
	 * Overrides getView directly, moving the cursor to the position and showing column 2 (the
	 * resource name). newView and bindView are left empty because this getView never calls them.
	 */
	private class EfficientAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		public EfficientAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary
			// calls
			// to findViewById() on each row.
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no
			// need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_list_items, null);

				// Creates a ViewHolder and stores a reference to the child
				// view we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) convertView.getTag();
			}


			String resourceName = cursor.getString(2);
			holder.text.setText(resourceName);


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
	 * Works the same way as EfficientAdapter, but each row shows column 4 of the PDF cursor, the
	 * PDF name.
	 */
	private class PdfEfficientAdapter extends CursorAdapter {
		private LayoutInflater mInflater;

		public PdfEfficientAdapter(Context context, Cursor c) {
			super(context, c);
			mInflater = LayoutInflater.from(context);
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary
			// calls
			// to findViewById() on each row.
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			ViewHolder holder;

			// When convertView is not null, we can reuse it directly, there is
			// no
			// need
			// to re-inflate it. We only inflate a new View when the
			// convertView supplied
			// by ListView is null.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.text_list_items, null);

				// Creates a ViewHolder and stores a reference to the child
				// view we want to bind data to.
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);

				convertView.setTag(holder);
			} else {
				// Get the ViewHolder back to get fast access to the TextView.
				holder = (ViewHolder) convertView.getTag();
			}


			String pdfFileName = cursor.getString(4);

			holder.text.setText(pdfFileName);


			return convertView;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {

		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return null;
		}


		class ViewHolder {
			TextView text;

		}
	}
	
	/**
	 * Yes clears the notification, sets the home flag and finishes through the static activity; No
	 * and cancel clear the notification and reset the dialog-visible flag. The static context must
	 * be non-null, so this works only between onCreate and onDestroy.
	 */
	public void showAlertDailog(String message) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(context.getString(R.string.app_name));
		dialog.setMessage(message);
		dialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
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
	
	
	/**
	 * Not cancelable, so the user must pick an answer; each answer logs a download event with meta
	 * data "1" or "0".
	 */
	private void showConfirmResetDataDialog() {

		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.reset_offline_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					insertLogAnalytics("",getString(R.string.download),"","1","",0);
					// Yes sets the shared flags that the other screens read for home, the
					// notification dialog and PDF download, and then closes this screen.
					OptionActivity.isHomeButtonPressed = true;
					OptionActivity.isNotificationDialogVisible = true;
					OptionActivity.isPDFNeedToDownload = true;
					finish();
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					insertLogAnalytics("",getString(R.string.download),"","0","",0);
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
	 * Same refresh as in onResume, callable without an instance. Because lastSelectedResourceId
	 * changes from -1 only in onItemClick, right before cursorAdapter2 is built, the adapter
	 * exists whenever this branch runs. The flag is cleared even when nothing was refreshed.
	 */
	public static void checkAndUpdateListIfRecordsUpdatedOrDeleted(){


		if(lastSelectedResourceId != -1){
			if(database == null){
				database = new CumminsDatabase(context);
			}
			database.open();
			Cursor cursor1 = database.fetchAllPdfDataForResourceId(lastSelectedResourceId);

			if(cursor1 != null){
				if(cursor1.getCount() > 0){
					Log.e("Query executed and records found during on resume", "Total records size is = "+cursor1.getCount());
					String pdfName = "";
					String pdfOrgName = "";
					for(int i=0;i<cursor1.getCount();i++){
						cursor1.moveToPosition(i);
						pdfName = cursor1.getString(4);
						pdfOrgName = cursor1.getString(5);
						Log.e("PDF NAME = "+pdfName, "");
						Log.e("PDF File NAME = "+pdfOrgName, "");

					}

				}

			}
			cursorAdapter2.changeCursor(cursor1);
			CharSequence ch = cursorAdapter2.convertToString(cursor1);
			cursorAdapter2.runQueryOnBackgroundThread(ch);
			cursorAdapter2.notifyDataSetChanged();
		}
		isRecordUpdated = false;
	}
	
	/**
	 * Opens the database on every call, creating it from the static context if needed, and writes
	 * one analytics row; the parameter named activity hides the static field inside this method.
	 */
	private void insertLogAnalytics(String user_id,String activity,String data_id,String meta_data,String extra2,int extra3) {
		if(database == null){
			database = new CumminsDatabase(context);
		}
		database.open();
		database.insertLogAnalyticData(user_id, activity, data_id, meta_data, extra2, extra3);
	}
}
