/*
 * Android screen that turns an entered fluid amount, in gallons or liters, into how many days each
 * container size would last, and shows the results. The same layout also hosts a customer-service
 * HTML page in a WebView and a settings panel. onCreate picks one of three layouts by screen size,
 * loads fonts and wires every view. The unit buttons, the calculate view and two browser links all
 * go through one listener keyed by integer tags. A calculation runs callCalculateMethod, then
 * calculateGallonOrLiters, then calculateNoOfDays, and isGallonCalculate selects the unit. Panels
 * are shown by toggling visibility, onKeyDown closes them one layer per back press, lifecycle and
 * user events are logged through insertLogAnalytics, and static OptionActivity flags coordinate
 * going home.
 */
package and.dev.cummins.tier4;

import and.dev.cummins.db.CumminsDatabase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import java.util.Vector;

public class CalculatorActivity extends Activity {

	private ImageView imageViewButtonGalon = null;
	private ImageView imageViewButtonLiters = null;
	private EditText editTextInputGallonValue = null;
	private TextView textViewHeader = null;
	private ImageView imageViewHome = null;
	private TextView textViewResults1 = null;
	private TextView textViewResults2 = null;
	private TextView textViewResults3 = null;
	private String resHeaderName = "";
	private TextView textViewContainerSize1 = null;
	private TextView textViewContainerSize2 = null;
	private TextView textViewContainerSize3 = null;
	private RelativeLayout rLayoutForResetData = null;
	private RelativeLayout rLayouCalculatorResultArea = null;

	private TextView textViewDays1 = null;
	private TextView textViewDays2 = null;
	private TextView textViewDays3 = null;

	/**
	 * Container capacities in gallons, read by index in calculateGallonOrLiters: jugs 1.0 and 2.5,
	 * drum 55.0, totes 275.0 and 330.0; the liter labels in setContainerSizeText are these values
	 * times 3.8.
	 */
	private Vector<Float> vectorJugSize = null;
	private Vector<Float> vectorDrumSize = null;
	private Vector<Float> vectorToteSize = null;

	private TextView textViewJuge = null;
	private TextView textViewDrum = null;
	private TextView textViewTote = null;

	private ImageView imageViewCalculatorLabel = null;
	private TextView textViewCalculatorResultTitle = null;
	private TextView textViewCalculatorTitle = null;
	private TextView textViewCalculatorBottomImageWithDetails = null;
	private TextView textViewCalculateLabel = null;
	private TextView textViewCalculatorButtonDescritpion = null;

	// Webview + Customer service
	private RelativeLayout relativeLayoutCustomerService = null;
	/**
	 * Visibility-toggled layers: container holds the calculator, webLayout the customer-service
	 * page and rSettingLayout the settings; the click handlers and onKeyDown switch between them.
	 */
	private RelativeLayout webLayout = null;
	private WebView web_view = null;
	private ImageView imageViewHome2 = null;
	private TextView textViewHeader2 = null;

	/**
	 * Static copies of the current instance, set in onCreate and cleared in onDestroy; listeners
	 * and dialogs use them for the context, the keyboard helper and finishing the screen.
	 */
	private static Context context = null;
	private static CalculatorActivity myActivity = null;

	/**
	 * True while gallons is the selected unit; the unit buttons flip it, and
	 * calculateGallonOrLiters divides the input by 3.8 when it is false.
	 */
	private boolean isGallonCalculate = true;

	// Setting layout
	private RelativeLayout rSettingLayout = null;
	private ImageView imageViewHome3 = null;
	private TextView textViewHeader3 = null;
	private RelativeLayout container = null;
	private ImageView imageViewSettingButton = null;
	private ImageView imageViewSettingButton2 = null;

	private TextView textViewBrowserOne = null;
	private TextView textViewBrowserTwo = null;
	private TextView textViewOrText = null;
	private TextView textViewCalculatorBottomBarLineTwo = null;
	private TextView textViewCalculatorBottomBarLineOne = null;

	/**
	 * Overwritten by each browser-link tap before it is placed in viewIntent, and also logged as
	 * that event's metadata.
	 */
	private String url = "http://www.example.com";
	private Intent viewIntent = null;

	private Typeface boldFontFace = null;
	private Typeface boldOblFontFace = null;
	private Typeface boldBlkFontFace = null;
	private Typeface lightFontFace = null;
	private Typeface lightOblFontFace = null;

	/**
	 * deviceType takes this value only with the extra-large layout; every other layout leaves it
	 * empty.
	 */
	private static final String TABLET = "tablet";
	private String deviceType = "";

	/**
	 * Records which settings button opened the settings panel, so the back key restores the web
	 * page when true or the calculator container when false.
	 */
	private boolean isWebViewCalled = false;
	/**
	 * Set when the screen is paused for a reason other than leaving it, so the next onResume logs
	 * a return to the foreground.
	 */
	private boolean isAppInBackground = false;
	/**
	 * Set by the back key just before default back handling leaves this screen, so the following
	 * onPause skips the background log.
	 */
	private boolean isNextActivityCalled = false;

	@Override
	protected void onResume() {
		// Records this screen as the one on top and finishes at once if the home flag is already
		// set; the rest of the method still runs, because finish only requests closing.
		OptionActivity.whichScreenOpened = "calculator";
		if (OptionActivity.isHomeButtonPressed) {
			this.finish();

		}
		// Only a resume that follows a background-style pause logs the foreground event; both
		// flags are then reset for the next cycle.
		if (isAppInBackground) {
			Log.e("OnResume...", "*************************");
			insertLogAnalytics("", CalculatorActivity.this.getString(R.string.foreground), "", "", "", 0);
		}
		isNextActivityCalled = false;
		isAppInBackground = false;
		super.onResume();
	}

	@Override
	protected void onPause() {
		// A pause counts as going to the background only when neither the back key nor a home
		// action caused it; it is then logged and remembered for onResume.
		if (!isNextActivityCalled) {
			if (!OptionActivity.isHomeButtonPressed) {
				Log.e("OnPaused...", "*************************");
				isAppInBackground = true;
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.background), "", "", "", 0);
			}
		}
		isNextActivityCalled = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static references so the finished activity is no longer reachable through
		// them.
		context = null;
		myActivity = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window feature requests
		// once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// To check the device weather it is tablet or mobile.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			setContentView(R.layout.calculator_screen_tab);
			deviceType = "";
		} else {
			if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				setContentView(R.layout.calculator_screen_tablet);
				deviceType = TABLET;
			} else {
				setContentView(R.layout.calculator_screen);
				deviceType = "";
			}
		}

		// set bold font face.
		boldFontFace = Typeface.createFromAsset(getAssets(), "font/HelveticaLTStd-Bold.otf");
		// All five typefaces are loaded once from the assets folder and reused by the views below;
		// a missing font file makes createFromAsset fail during onCreate.
		boldOblFontFace = Typeface.createFromAsset(getAssets(), "font/HelveticaLTStd-BoldObl.otf");
		boldBlkFontFace = Typeface.createFromAsset(getAssets(), "font/HelveticaLTStd-Blk.otf");

		lightFontFace = Typeface.createFromAsset(getAssets(), "font/HelveticaLTStd-Light.otf");
		lightOblFontFace = Typeface.createFromAsset(getAssets(), "font/HelveticaLTStd-LightObl.otf");

		// Set before any listener can fire, because the keyboard helper, the dialogs and the
		// database calls read these statics.
		context = this;
		myActivity = this;
		isGallonCalculate = true;
		isWebViewCalled = false;

		isNextActivityCalled = false;
		isAppInBackground = false;

		vectorJugSize = new Vector<Float>();
		vectorJugSize.add(1.0f);
		vectorJugSize.add(2.5f);

		vectorDrumSize = new Vector<Float>();
		vectorDrumSize.add(55.0f);

		vectorToteSize = new Vector<Float>();
		vectorToteSize.add(275.0f);
		vectorToteSize.add(330.0f);

		// Retrieving header name
		Bundle bundle = getIntent().getExtras();
		// Without extras the header keeps its empty default; if extras lack the headername key,
		// getString returns null and the header shows no text.
		if (bundle != null) {
			resHeaderName = bundle.getString("headername");
		}

		// Tags 0 to 4 identify the views that share myImageButtonClickListener, which compares
		// each tag's string form, so these numbers must match its branches.
		imageViewButtonGalon = (ImageView) findViewById(R.id.imageViewButtonGalon);
		imageViewButtonGalon.setTag(0);
		imageViewButtonGalon.setOnClickListener(myImageButtonClickListener);

		imageViewButtonLiters = (ImageView) findViewById(R.id.imageViewButtonLiters);
		imageViewButtonLiters.setTag(1);
		imageViewButtonLiters.setOnClickListener(myImageButtonClickListener);

		imageViewCalculatorLabel = (ImageView) findViewById(R.id.imageViewCalculatorLabel);
		imageViewCalculatorLabel.setTag(2);
		imageViewCalculatorLabel.setOnClickListener(myImageButtonClickListener);

		// Calculator result area.
		rLayouCalculatorResultArea = (RelativeLayout) findViewById(R.id.rLayouCalculatorResultArea);
		// Results stay hidden until a successful calculation shows them, and the back key hides
		// them again.
		rLayouCalculatorResultArea.setVisibility(View.GONE);

		// input of EditText.
		editTextInputGallonValue = (EditText) findViewById(R.id.editTextInputGallonValue);
		// The keyboard's Done action runs the same calculation as the calculate label; returning
		// false lets the default editor action handling still run.
		editTextInputGallonValue.setOnEditorActionListener(new OnEditorActionListener() {
			public boolean onEditorAction(TextView arg0, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					callCalculateMethod();
				}
				return false;
			}
		});

		// Set header Name.
		textViewHeader = (TextView) findViewById(R.id.textViewHeader);
		textViewHeader.setVisibility(View.VISIBLE);
		textViewHeader.setText(resHeaderName);

		textViewResults1 = (TextView) findViewById(R.id.textViewResults1);
		// Each result starts at 0 until calculateGallonOrLiters replaces it.
		textViewResults1.setText("0");
		textViewResults1.setTypeface(boldFontFace);
		textViewResults2 = (TextView) findViewById(R.id.textViewResults2);
		textViewResults2.setText("0");
		textViewResults2.setTypeface(boldFontFace);
		textViewResults3 = (TextView) findViewById(R.id.textViewResults3);
		textViewResults3.setText("0");
		textViewResults3.setTypeface(boldFontFace);

		textViewContainerSize1 = (TextView) findViewById(R.id.textViewContainerSize1);
		textViewContainerSize1.setTypeface(boldFontFace);
		textViewContainerSize2 = (TextView) findViewById(R.id.textViewContainerSize2);
		textViewContainerSize2.setTypeface(boldFontFace);
		textViewContainerSize3 = (TextView) findViewById(R.id.textViewContainerSize3);
		textViewContainerSize3.setTypeface(boldFontFace);

		textViewJuge = (TextView) findViewById(R.id.textViewJuge);
		textViewJuge.setTypeface(boldFontFace);

		textViewDrum = (TextView) findViewById(R.id.textViewDrum);
		textViewDrum.setTypeface(boldFontFace);

		textViewTote = (TextView) findViewById(R.id.textViewTote);
		textViewTote.setTypeface(boldFontFace);

		textViewCalculatorResultTitle = (TextView) findViewById(R.id.textViewCalculatorResultTitle);
		textViewCalculatorResultTitle.setTypeface(boldBlkFontFace);

		textViewCalculatorTitle = (TextView) findViewById(R.id.textViewCalculatorTitle);
		textViewCalculatorTitle.setTypeface(boldBlkFontFace);

		textViewCalculatorBottomImageWithDetails = (TextView) findViewById(R.id.textViewCalculatorBottomImageWithDetails);
		textViewCalculatorBottomImageWithDetails.setTypeface(lightFontFace);

		textViewCalculateLabel = (TextView) findViewById(R.id.textViewCalculateLabel);
		textViewCalculateLabel.setTypeface(boldBlkFontFace);

		textViewCalculatorButtonDescritpion = (TextView) findViewById(R.id.textViewCalculatorButtonDescritpion);
		textViewCalculatorButtonDescritpion.setTypeface(lightOblFontFace);

		// Runs after the container-size views are found; isGallonCalculate is true at this point,
		// so the gallon labels show first.
		setContainerSizeText();

		textViewDays1 = (TextView) findViewById(R.id.textViewDays1);
		textViewDays1.setTypeface(lightFontFace);
		textViewDays2 = (TextView) findViewById(R.id.textViewDays2);
		textViewDays2.setTypeface(lightFontFace);
		textViewDays3 = (TextView) findViewById(R.id.textViewDays3);
		textViewDays3.setTypeface(lightFontFace);

		imageViewHome = (ImageView) findViewById(R.id.imageViewHome);
		imageViewHome.setVisibility(View.VISIBLE);
		// The shared home flag is set before finishing, so the following onPause skips the
		// background log.
		imageViewHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();

			}
		});

		// One ACTION_VIEW intent serves both browser links; each tap replaces its data URI before
		// starting it.
		viewIntent = new Intent(Intent.ACTION_VIEW);

		textViewBrowserOne = (TextView) findViewById(R.id.textViewBrowserOne);
		textViewBrowserOne.setTag(3);
		textViewBrowserOne.setTypeface(boldOblFontFace);
		textViewBrowserOne.setOnClickListener(myImageButtonClickListener);

		textViewBrowserTwo = (TextView) findViewById(R.id.textViewBrowserTwo);
		textViewBrowserTwo.setTag(4);
		textViewBrowserTwo.setTypeface(boldOblFontFace);
		textViewBrowserTwo.setOnClickListener(myImageButtonClickListener);

		textViewOrText = (TextView) findViewById(R.id.textViewOrText);
		textViewOrText.setTypeface(lightFontFace);

		textViewCalculatorBottomBarLineTwo = (TextView) findViewById(R.id.textViewCalculatorBottomBarLineTwo);
		textViewCalculatorBottomBarLineTwo.setTypeface(lightFontFace);

		textViewCalculatorBottomBarLineOne = (TextView) findViewById(R.id.textViewCalculatorBottomBarLineOne);
		textViewCalculatorBottomBarLineOne.setTypeface(lightFontFace);

		// Web view is for customer service page.
		container = (RelativeLayout) findViewById(R.id.container);
		container.setVisibility(View.VISIBLE);

		relativeLayoutCustomerService = (RelativeLayout) findViewById(R.id.relativeLayoutCustomerService);

		webLayout = (RelativeLayout) findViewById(R.id.webLayout);
		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = web_view.getSettings();
		// JavaScript is enabled for the customer-service HTML, and a transparent background lets
		// the layout behind the page show through.
		webSettings.setJavaScriptEnabled(true);
		web_view.setBackgroundColor(Color.TRANSPARENT);

		webLayout.setVisibility(View.GONE);

		// Opening customer service hides the keyboard, fills the header from the database with an
		// upper-cased title, hides the calculator container, logs the event and loads the HTML.
		relativeLayoutCustomerService.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hideSoftKeyboard(myActivity);

				imageViewHome2.setVisibility(View.VISIBLE);
				textViewHeader2.setVisibility(View.VISIBLE);
				web_view.setVisibility(View.VISIBLE);

				CumminsDatabase database = new CumminsDatabase(context);
				database.open();
				Cursor htmCursor = database.fetchAllCustomerServices();
				// Reads the first customer-service row only, column 1 as HTML and column 3 as
				// title. An empty table shows an empty page under the default title.
				String html = "";
				String title = getString(R.string.customer_service_text);
				if (htmCursor.moveToFirst()) {
					html = htmCursor.getString(1);
					title = htmCursor.getString(3);
				}
				String mime = "text/html";
				String encoding = "utf-8";
				htmCursor.deactivate();
				htmCursor.close();
				title = title.toUpperCase();
				textViewHeader2.setText(title);
				database.close();

				webLayout.setVisibility(View.VISIBLE);
				// bringToFront draws the page above its sibling layouts in the shared
				// RelativeLayout.
				webLayout.bringToFront();

				container.setVisibility(View.GONE);
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.help), "", "", "", 0);

				// When OptionActivity.isFirstButtonTaped is false, the page's stylesheet reference
				// is switched from the black to the white file by plain text replacement.
				if (!OptionActivity.isFirstButtonTaped) {
					html = html.replace("cummins_black.css", "cummins_white.css");
				}

				// Using the asset folder as base URL lets relative references in the HTML, such as
				// the stylesheet, resolve to files under assets.
				web_view.loadDataWithBaseURL("file:///android_asset/", html, mime, encoding, null);
				web_view.refreshDrawableState();
				webLayout.setVisibility(View.VISIBLE);
			}
		});

		textViewHeader2 = (TextView) findViewById(R.id.textViewHeader2);
		imageViewHome2 = (ImageView) findViewById(R.id.imageViewHome2);
		imageViewHome2.setVisibility(View.GONE);
		// Leaving the web page by its home icon goes all the way home rather than back to the
		// calculator, by setting the shared home flag and finishing.
		imageViewHome2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				imageViewHome2.setVisibility(View.GONE);
				textViewHeader2.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		// Setting layout
		textViewHeader3 = (TextView) findViewById(R.id.textViewHeader3);
		textViewHeader3.setVisibility(View.GONE);

		imageViewHome3 = (ImageView) findViewById(R.id.imageViewHome3);
		imageViewHome3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				OptionActivity.isHomeButtonPressed = true;
				finish();
			}
		});

		rSettingLayout = (RelativeLayout) findViewById(R.id.rSettingLayout);
		rSettingLayout.setVisibility(View.GONE);

		// Both settings buttons show the same panel and log the same event; they differ only in
		// isWebViewCalled, which tells the back key which layer to restore.
		imageViewSettingButton = (ImageView) findViewById(R.id.imageViewSettingButton);
		imageViewSettingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isWebViewCalled = false;
				hideSoftKeyboard(myActivity);
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHeader3.setVisibility(View.VISIBLE);

				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);

				rSettingLayout.setVisibility(View.VISIBLE);
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.settings), "", "", "", 0);
			}
		});
		imageViewSettingButton.setVisibility(View.VISIBLE);

		imageViewSettingButton2 = (ImageView) findViewById(R.id.imageViewSettingButton2);
		imageViewSettingButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Even though the web page is hidden here, this flag makes back from settings
				// bring the web page layer back.
				isWebViewCalled = true;
				hideSoftKeyboard(myActivity);
				imageViewHome3.setVisibility(View.VISIBLE);
				textViewHeader3.setVisibility(View.VISIBLE);

				container.setVisibility(View.GONE);
				webLayout.setVisibility(View.GONE);

				rSettingLayout.setVisibility(View.VISIBLE);
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.settings), "", "", "", 0);
			}
		});

		// Tapping the reset row only asks for confirmation; the dialog's buttons decide whether
		// the screen finishes.
		rLayoutForResetData = (RelativeLayout) findViewById(R.id.rLayoutForResetData);
		rLayoutForResetData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirmResetDataDialog();
			}
		});
		// Logs the screen opening once per creation, after all views are wired.
		insertLogAnalytics("", CalculatorActivity.this.getString(R.string.calculator), "", "", "", 0);
	}

	/**
	 * Only the labels change with the unit; the sizes used in the math stay in gallons. Each liter
	 * figure is the gallon figure times 3.8, for example 55 × 3.8 = 209.0 and 330 × 3.8 = 1254.0.
	 */
	private void setContainerSizeText() {
		if (isGallonCalculate) {
			textViewContainerSize1.setText("1 / 2.5\nGallons");
			textViewContainerSize2.setText("55\nGallons");
			textViewContainerSize3.setText("275 / 330\nGallons");
		} else {
			textViewContainerSize1.setText("3.8 / 9.5\nLiters");
			textViewContainerSize2.setText("209.0\nLiters");
			textViewContainerSize3.setText("1045.0/ 1254.0\nLiters");
		}
	}

	/**
	 * Tags 0 and 1 swap the button images and the unit flag without recomputing, so shown results
	 * change unit only at the next calculation; tag 2 calculates; tags 3 and 4 open a site in the
	 * browser and log its URL.
	 */
	private ImageView.OnClickListener myImageButtonClickListener = new ImageView.OnClickListener() {
		public void onClick(View v) {

			if (v.getTag().toString().equalsIgnoreCase("0")) {
				imageViewButtonGalon.setImageResource(R.drawable.gray_gallon_button_background);
				imageViewButtonLiters.setImageResource(R.drawable.black_liters_button_background);
				isGallonCalculate = true;
			} else if (v.getTag().toString().equalsIgnoreCase("1")) {
				imageViewButtonGalon.setImageResource(R.drawable.black_gray_button_background);
				imageViewButtonLiters.setImageResource(R.drawable.gray_listers_button_background);
				isGallonCalculate = false;
			} else if (v.getTag().toString().equalsIgnoreCase("2")) {
				callCalculateMethod();
			} else if (v.getTag().toString().equalsIgnoreCase("3")) {
				url = "http://finddef.com";
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.link), "", url, "", 0);
			} else if (v.getTag().toString().equalsIgnoreCase("4")) {
				url = "http://discoverdef.com";
				viewIntent.setData(Uri.parse(url));
				startActivity(viewIntent);
				insertLogAnalytics("", CalculatorActivity.this.getString(R.string.link), "", url, "", 0);
			}
		}
	};

	private void callCalculateMethod() {
		// Lets the details text scroll while results are showing; the back key removes this when
		// it hides the results.
		textViewCalculatorBottomImageWithDetails
			.setMovementMethod(new ScrollingMovementMethod());

		if (!isGallonCalculate) {

			try {
				// Input must be non-empty and parse as an integer above 0, so "2.5", "-3" or
				// letters fall to the toast; only then is it reparsed as a float and passed on.
				// The two branches differ only in their toast text.
				if ((editTextInputGallonValue.getText().toString().length() > 0)
						&& (Integer.parseInt(editTextInputGallonValue.getText().toString()) > 0)) {
					float units = Float.parseFloat(editTextInputGallonValue.getText().toString());
					calculateGallonOrLiters(units);
				} else {
					Toast.makeText(context, "Enter valid liters value and try again...", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(context, "Enter valid liters value and try again...", Toast.LENGTH_SHORT).show();
			}

		} else {

			try {
				if ((editTextInputGallonValue.getText().toString().length() > 0)
						&& (Integer.parseInt(editTextInputGallonValue.getText().toString()) > 0)) {
					float units = Float.parseFloat(editTextInputGallonValue.getText().toString());
					calculateGallonOrLiters(units);
				} else {
					Toast.makeText(context, "Enter valid unit number and try again...", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception ex) {
				Toast.makeText(context, "Enter valid unit number and try again...", Toast.LENGTH_SHORT).show();
			}

		}
		// Runs after every attempt, valid or not.
		hideSoftKeyboard(myActivity);
	}

	/**
	 * For the calculation of Gallon.
	 * 
	 * @param units
	 */
	private void calculateGallonOrLiters(float units) {
		// Liter input becomes gallons by dividing by 3.8, the same factor as the liter labels, so
		// 380 L gives about 100 gallons. The raw entered text plus an L or G suffix is logged as
		// the result metadata.
		if (!isGallonCalculate) {
			units = units / 3.8f;
			insertLogAnalytics("", CalculatorActivity.this.getString(R.string.result), "", editTextInputGallonValue.getText()
					.toString()
					+ "L", "", 0);
		} else {
			insertLogAnalytics("", CalculatorActivity.this.getString(R.string.result), "", editTextInputGallonValue.getText()
					.toString()
					+ "G", "", 0);
		}

		// Daily use is 4% of the gallon amount: 100 gallons gives 4.0 per day.
		float dailyUse = units * 0.04f;
		System.out.println("Daily use = " + dailyUse);

		calculateContainerGallon(dailyUse, vectorJugSize.get(0));
		calculateContainerGallon(dailyUse, vectorJugSize.get(1));
		calculateContainerGallon(dailyUse, vectorDrumSize.get(0));
		calculateContainerGallon(dailyUse, vectorToteSize.get(0));
		calculateContainerGallon(dailyUse, vectorToteSize.get(1));

		long jug1Size = 0;

		float jug1SizeValue = vectorJugSize.get(0);
		float jug2SizeValue = vectorJugSize.get(1);
		float drumSizeValue = vectorDrumSize.get(0);
		float toteSize1Value = vectorToteSize.get(0);
		float toteSize2Value = vectorToteSize.get(1);

		// The first jug shows 0 when daily use is larger than its size, otherwise the days it
		// lasts like the other containers. With 4.0 per day the first result line reads "0 / 1"
		// (2.5 / 4.0 = 0.625 rounds to 1); with 0.16 per day it reads "6 / 16".
		if (dailyUse > vectorJugSize.get(0)) {
			jug1Size = 0;
		} else {
			jug1Size = calculateNoOfDays(dailyUse, jug1SizeValue);
		}

		// With 4.0 per day, 55 / 4.0 = 13.75 rounds to 14, 275 / 4.0 = 68.75 rounds to 69, and 330
		// / 4.0 = 82.5 rounds up to 83.
		long jug2Size = calculateNoOfDays(dailyUse, jug2SizeValue);
		long drumSize = calculateNoOfDays(dailyUse, drumSizeValue);
		long toteSize1 = calculateNoOfDays(dailyUse, toteSize1Value);
		long toteSize2 = calculateNoOfDays(dailyUse, toteSize2Value);

		System.out.println("Jug size one is = " + jug1Size);
		System.out.println("Jug size two is = " + jug2Size);
		System.out.println("Drum size one is = " + drumSize);
		System.out.println("Tote size one is = " + toteSize1);
		System.out.println("Jug size one is = " + toteSize2);

		// Labels are refreshed here so they match the unit actually used, because the unit buttons
		// alone do not update them.
		setContainerSizeText();
		// Jug and tote results show both sizes as "first / second"; the drum shows one number.
		textViewResults1.setText(jug1Size + " / " + jug2Size);
		textViewResults2.setText(String.valueOf(drumSize));
		textViewResults3.setText(toteSize1 + " / " + toteSize2);
		rLayouCalculatorResultArea.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides the soft keyboard of the given activity.
	 * 
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		// Asks the input method service to hide the keyboard for the window of the currently
		// focused view.
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * For calculating no of days a container lasts.
	 * 
	 * @param fuel usage per day
	 * @param container container size
	 * @return
	 */
	private long calculateNoOfDays(float fuel, float container) {
		// Days are container size divided by daily use, rounded to the nearest whole day with
		// halves going up: 55 / 4.0 = 13.75 gives 14. Callers only pass a positive daily use,
		// since input must be above 0.
		double noOfDays = container / fuel;
		System.out.println("Column 15 = " + container + " and Column 16 = " + fuel);
		return Math.round(noOfDays);

	}

	private float calculateContainerGallon(float dailyUse, float noOfGallon) {
		// Returns the share of the container used per day, for example 4.0 / 55 ≈ 0.073.
		return (dailyUse / noOfGallon);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes one layer at a time: web page first, then settings panel, then results; only
		// when none of them is showing does default handling leave the screen. Other keys always
		// get default handling.
		boolean status = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webLayout.getVisibility() == View.VISIBLE) {
				webLayout.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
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
			} else if (rLayouCalculatorResultArea.getVisibility() == View.VISIBLE) {
				textViewCalculatorBottomImageWithDetails
					.setMovementMethod(null);
				rLayouCalculatorResultArea.setVisibility(View.GONE);
			} else {
				// Marks the screen as being left on purpose before default handling triggers
				// onPause, so no background event is logged.
				isNextActivityCalled = true;
				status = super.onKeyDown(keyCode, event);
			}
		} else {
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	/**
	 * Shows a yes/no dialog titled with the app name. Every outcome clears the status-bar
	 * notification; Yes also sets the home flag and finishes this screen, while No or cancel
	 * resets OptionActivity.isNotificationDialogVisible.
	 */
	public void showAlertDailog(String msg) {

		Builder alDialog = new Builder(context);
		alDialog.setTitle(context.getString(R.string.app_name));
		alDialog.setMessage(msg);
		alDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isHomeButtonPressed = true;
				myActivity.finish();
			}
		});
		alDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		alDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ServerUtilities.clearNotificationFromStatusBar(context);
				OptionActivity.isNotificationDialogVisible = false;
			}
		});
		alDialog.show();
	}

	private void showConfirmResetDataDialog() {
		try {
			// The dialog cannot be dismissed by back or outside taps, so one of the two buttons
			// must be chosen; the choice is logged as "1" or "0".
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.reset_offline_data_message));
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					insertLogAnalytics("", CalculatorActivity.this.getString(R.string.download), "", "1", "", 0);
					// Yes sets the home, notification-dialog and PDF-download flags on
					// OptionActivity, then finishes this screen.
					OptionActivity.isHomeButtonPressed = true;
					OptionActivity.isNotificationDialogVisible = true;
					OptionActivity.isPDFNeedToDownload = true;
					finish();

				}
			});
			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					insertLogAnalytics("", CalculatorActivity.this.getString(R.string.download), "", "0", "", 0);
				}
			});
			builder.setTitle("Fluid Calculator");
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Each call opens its own database connection, inserts one row and closes it, on the calling
	 * thread. Callers pass the event name as activity and use meta_data for detail such as a URL,
	 * the entered amount with its unit letter, or a 1/0 answer; the other fields stay empty or 0.
	 */
	private void insertLogAnalytics(String user_id, String activity, String data_id, String meta_data, String extra2, int extra3) {
		CumminsDatabase cd = new CumminsDatabase(context);
		cd.open();
		cd.insertLogAnalyticData(user_id, activity, data_id, meta_data, extra2, extra3);
		cd.close();

	}

}
