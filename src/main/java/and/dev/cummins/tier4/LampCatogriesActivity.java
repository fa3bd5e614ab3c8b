/*
 * Shows the lamp entries stored in the local database under the parent id from the intent, one
 * list row per entry with one or two lamp images loaded through ImageLoader. One layout holds
 * three panels, and the code switches them by visibility: the list container, a WebView panel
 * showing a row's stored HTML or the customer service page, and a settings panel. Back walks these
 * panels in reverse before finishing the activity. Static flags on OptionActivity are shared with
 * other screens: isHomeButtonPressed unwinds the stack, and isFirstButtonTaped picks the dark or
 * light look. Every analytics event goes through insertLogAnalytics, which opens the database
 * before each insert.
 */
package and.dev.cummins.tier4;

import and.dev.cummins.db.CumminsDatabase;
import and.dev.cummins.web.ImageLoader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Implements OnItemClickListener to open a row's page, and OnTouchListener for the WebView;
 * onTouch returns false, so the WebView still receives every touch.
 */
public class LampCatogriesActivity extends Activity implements AdapterView.OnItemClickListener,View.OnTouchListener{
   
    TextView textViewHeader;  
    ImageView imageViewHome;
    WebView  web_view;
   
    RelativeLayout container, webLayout;
    Cursor cursorForListItemClick;
    CumminsDatabase database;
    private RelativeLayout  rLayoutForEngineImageView;
    EfficientAdapter cursorAdapter;
    ListView list;
   
    ImageView imageViewHome2, imageViewEngine, imageViewSettingButton, imageViewSettingButton2, imageViewHome3;
    TextView textViewHeader2, CusotmerServiceTextView;
   
    
    String imei="";
    
    /**
     * The static activity and context let the adapter and dialog listeners reach the live
     * instance; onDestroy sets both back to null.
     */
    static LampCatogriesActivity activity;
    static Context context ;
    String response = null;
    int responseCode=0;
    
    
    private TextView textViewNoDataFound;
    private TextView textViewNoDataFoundForWeb;
    public ImageLoader imageLoader,imageLoader2, imageLoader3;
    public ProgressDialog dialog=null;
    RelativeLayout rSettingLayout, rLayoutForResetData, relativeLayoutCustomerService;
    
    
    String customerServiceTitle="";
    Handler mHandler;
    
    
    private LinearLayout mainLayout, linearWebViewBackgroundLayout;
    /**
     * Records which panel opened settings: true when it came from the web panel, so Back restores
     * the web panel; false when it came from the list.
     */
    private boolean isWebViewCalled=false;
    Thread t; 
    /**
     * Set by onPause when the screen is left for a reason other than Back or Home; onResume reads
     * it to log exactly one foreground event to match the background event.
     */
    private boolean isAppInBackground = false;
    
    
    /**
     * Runs on first show and on every return; it records this screen in
     * OptionActivity.whichScreenOpened and resets the navigation flags.
     */
    @Override
    protected void onResume() {
        //set previous which screen opened to lamp screen
       OptionActivity.whichScreenOpened = "lamp";
       
       // A Home press on a screen above this one leaves the flag set, so this screen also finishes
       // as the stack unwinds toward home.
       if (OptionActivity.isHomeButtonPressed) {
          finish();
       }
       
       if(isAppInBackground) {
          Log.e("OnResume...", "*************************");
          
          insertLogAnalytics("", getString(R.string.foreground), "", "", "", 0);
       }
       
       isNextActivityCalled = false;
       
       isAppInBackground = false;
       
       super.onResume();
    }

    /**
     * Logs a background event only when the pause comes neither from Back, which sets
     * isNextActivityCalled before finish(), nor from a Home press.
     */
    @Override
    protected void onPause() {
        
        if(!isNextActivityCalled && !OptionActivity.isHomeButtonPressed) {
          Log.e("OnPaused...", "*************************");
          isAppInBackground = true;
          insertLogAnalytics("", getString(R.string.background), "", "", "", 0);
        }
        
        isNextActivityCalled = false;
        super.onPause();
    }



    /**
     * Set true just before finish() in onKeyDown so that the following onPause skips the
     * background log; both lifecycle methods reset it to false.
     */
    private boolean isNextActivityCalled = false;

    @Override
    protected void onDestroy() {
      super.onDestroy();
        
      context = null;
      activity = null;
      // The adapter's cursor is closed with the screen.
      cursorAdapter.changeCursor(null);
       
    }

    /**
     * Requires the starting intent to carry extras with "parentID", because getExtras() returns
     * null when there are none. The list cursor comes from the database while it is open, and the
     * views are wired before the first frame.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
       
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( R.layout.home_screen );
        
        context = this;
       
        activity = this;
       
        isWebViewCalled =false;
        isNextActivityCalled=false;
        isAppInBackground=false;
       
        // Default label used when the customer service table has no rows.
        customerServiceTitle = context.getString(R.string.customer_service_text);
       
        //creating database object
        database = new CumminsDatabase(context);
        
        rLayoutForEngineImageView = (RelativeLayout)findViewById(R.id.rLayoutForEngineImageView);
        rLayoutForEngineImageView.setVisibility(View.GONE);
        
        
        TelephonyManager mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
        imei = mTelephonyMgr.getDeviceId();
        
        //Handler for threads communication         
        mHandler = new Handler();
         
        imageLoader=new ImageLoader(context);
        imageLoader2=new ImageLoader(context);
        imageLoader3=new ImageLoader(context);
        
        
        // Following code deals with web loading layout stuff
        webLayout = ( RelativeLayout )findViewById( R.id.webLayout );
        container = ( RelativeLayout )findViewById( R.id.container );
        relativeLayoutCustomerService = ( RelativeLayout )findViewById( R.id.relativeLayoutCustomerService );
        web_view = ( WebView ) findViewById( R.id.web_view );
        web_view.setOnTouchListener(this);
        // JavaScript is enabled so that the stored HTML pages can run their scripts.
        web_view.getSettings().setJavaScriptEnabled( true );
        // Fully transparent, so the page shows the layout background behind it.
        web_view.setBackgroundColor( Color.TRANSPARENT );
       
        mainLayout = (LinearLayout) findViewById( R.id.mainLayout );
        linearWebViewBackgroundLayout = (LinearLayout) findViewById( R.id.linearWebViewBackgroundLayout );
       
        // The same flag later picks the page stylesheet. When it is true, the dark gray background
        // is used and the web backgrounds are dropped; when it is false, the pages are switched to
        // the white stylesheet.
        if(OptionActivity.isFirstButtonTaped) {
         mainLayout.setBackgroundResource( R.drawable.background_gray );
         web_view.setBackgroundDrawable(null);
         linearWebViewBackgroundLayout.setBackgroundDrawable(null);
        }
        
        // Starting state: the list is visible and the web panel is hidden.
        container.setVisibility(View.VISIBLE);
        webLayout.setVisibility(View.GONE);
        
        // Header textview        
        textViewHeader = ( TextView )findViewById( R.id.textViewHeader );
        textViewHeader2 = ( TextView )findViewById( R.id.textViewHeader2 );
        
        
        textViewHeader.setVisibility(View.VISIBLE);
        textViewHeader.setText("SELECT LAMP BELOW");
        
        
        // Header home button
        imageViewHome = ( ImageView )findViewById( R.id.imageViewHome );
        imageViewHome.setVisibility(View.VISIBLE);
        
        // finish() only schedules teardown, so setting the flag after it still happens before
        // onPause reads it, and the background log is skipped.
        imageViewHome.setOnClickListener( new View.OnClickListener() {
         
         @Override
         public void onClick(View arg0) {
            finish();       
            OptionActivity.isHomeButtonPressed = true;
         }
        });
        
        imageViewEngine = (ImageView)findViewById(R.id.imageViewEngine);
        imageViewEngine.setVisibility(View.GONE);
        
        imageViewHome2 = ( ImageView )findViewById( R.id.imageViewHome2 );
        imageViewHome2.setOnClickListener( new View.OnClickListener() {
         
         @Override
         public void onClick(View arg0) {
            OptionActivity.isHomeButtonPressed = true;
            finish();
         }
        });
        
        textViewNoDataFound = (TextView)findViewById(R.id.textViewNoDataFound);
        textViewNoDataFound.setVisibility(View.GONE);
        textViewNoDataFoundForWeb = (TextView)findViewById(R.id.textViewNoDataFoundForWeb);
        textViewNoDataFoundForWeb.setVisibility(View.GONE);
        
        // For customer service button
        database.open();
        Cursor htmCursor = database.fetchAllCustomerServices();
        // Takes the title from column 3 of the first customer service row; column 1 of the same
        // row holds the page HTML.
        if((htmCursor != null) && (htmCursor.getCount() > 0)) {
         htmCursor.moveToFirst();
         
         customerServiceTitle = htmCursor.getString(3);
        }
        if(htmCursor != null) {
         htmCursor.deactivate();
         htmCursor.close();
        }
        
        String parent_id = getIntent().getExtras().getString("parentID");
        
        System.out.println(parent_id + " parent id hai...");
        
        // Columns of this cursor that the code uses: 1 is the lamp id, 2 the name, 3 and 10 the
        // left and right image paths, 4 the HTML, 8 and 11 the animation names, and 13 a marker
        // that widens one image.
        Cursor cursor = database.fetchAllInstrumentPanelData(parent_id);
        
        cursorForListItemClick = null;
        cursorAdapter = new EfficientAdapter(context, cursor);
        list = ( ListView )findViewById( R.id.list );
        
        // With no rows, the no-data text is shown and a lamp event is logged with data id "-1" and
        // the no-data-found meta string.
        if (cursorAdapter.getCount() == 0) {
         textViewNoDataFound.setVisibility(View.VISIBLE);
         imageViewEngine.setVisibility(View.GONE);
         
         insertLogAnalytics("", getString(R.string.lamp), "-1", getString(R.string.no_data_found), "" ,0);
        }
       
        
        list.setAdapter( cursorAdapter );
        list.setOnItemClickListener(this);
        database.close();
        
        CusotmerServiceTextView = (TextView)findViewById(R.id.CusotmerServiceTextView);
        CusotmerServiceTextView.setText(customerServiceTitle);
        
        // Re-reads the customer service row on each tap, so the title and HTML follow whatever the
        // database holds now, then switches from the list to the web panel.
        relativeLayoutCustomerService.setOnClickListener(new View.OnClickListener() {
        
         @Override
         public void onClick(View arg0) {
                 
            String mime = "text/html";
            String encoding = "utf-8";
            String html = "";
            
            database.open();
              
            Cursor htmCursor = database.fetchAllCustomerServices();
            // With no customer service row the page is empty under the title from onCreate.
            if(htmCursor.moveToFirst()) {
               html = htmCursor.getString(1);
               customerServiceTitle = htmCursor.getString(3);
            }
            
            htmCursor.deactivate();
            htmCursor.close();
              
            // The header shows the title upper-cased, for example "Help" becomes "HELP".
            String title = customerServiceTitle.toUpperCase();
            textViewHeader2.setText(title);
            
            database.close();
              
            insertLogAnalytics("", getString(R.string.help), "", "", "" ,0);
              
              
            container.setVisibility(View.GONE);
              
            // The light theme is used when isFirstButtonTaped is false, so the black stylesheet
            // name inside the HTML is rewritten to the white one.
            if(!OptionActivity.isFirstButtonTaped) {
               html = html.replace("cummins_black.css", "cummins_white.css");
             }
              
            // The asset base URL lets relative references in the HTML, such as the stylesheet,
            // resolve against the app's bundled assets.
            web_view.loadDataWithBaseURL("file:///android_asset/", html, mime, encoding, null);
              
            webLayout.setVisibility(View.VISIBLE);
         }
        });
        
        
        //for header of settings screen
       
        textViewHeader3 = ( TextView )findViewById( R.id.textViewHeader3 );
        textViewHeader3.setVisibility(View.GONE);
       
        imageViewHome3 = ( ImageView )findViewById( R.id.imageViewHome3 );
        
        imageViewHome3.setOnClickListener( new View.OnClickListener(){
         
         @Override
         public void onClick(View arg0) {
            OptionActivity.isHomeButtonPressed = true;
            finish();       
         }
        });
        
        rSettingLayout = (RelativeLayout)findViewById(R.id.rSettingLayout);
        rSettingLayout.setVisibility(View.GONE);
        imageViewSettingButton = ( ImageView )findViewById( R.id.imageViewSettingButton );
        
        // Settings opened from the list panel; isWebViewCalled is false, so Back returns to the
        // list.
        imageViewSettingButton.setOnClickListener( new View.OnClickListener(){
         
         @Override
         public void onClick(View v) {
              
            insertLogAnalytics("", getString(R.string.settings), "", "", "" ,0);
              
            isWebViewCalled=false;
              
            imageViewHome3.setVisibility(View.VISIBLE);
            textViewHeader3.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            webLayout.setVisibility(View.GONE);
            rSettingLayout.setVisibility(View.VISIBLE);
         }
        } );
        
        
        imageViewSettingButton.setVisibility(View.VISIBLE);
        
        imageViewSettingButton2 =  (ImageView)findViewById( R.id.imageViewSettingButton2 );
        // Settings opened from the web panel; isWebViewCalled is true, so Back returns to the page
        // that was showing.
        imageViewSettingButton2.setOnClickListener( new View.OnClickListener(){
         
         @Override
         public void onClick(View v) {
              
            insertLogAnalytics("", getString(R.string.settings), "", "", "" ,0);
              
            isWebViewCalled=true;
            imageViewHome3.setVisibility(View.VISIBLE);
            textViewHeader3.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            webLayout.setVisibility(View.GONE);
            rSettingLayout.setVisibility(View.VISIBLE);
         }
        }
        );
       
        // Tapping the reset row only asks for confirmation; the flags that trigger the reset are
        // set in the dialog's Yes handler.
        rLayoutForResetData = (RelativeLayout)findViewById(R.id.rLayoutForResetData);
        rLayoutForResetData.setOnClickListener(new View.OnClickListener() {
         
         @Override
         public void onClick(View v) {
            showConfirmResetDataDialog();
            
         }
        });
       
    }
    
   
    /**
     * Moves the adapter's own cursor to the tapped position and reads that row. The lamp id in
     * column 1 is logged as text (id 12 is logged as "12"), the name in column 2 becomes the
     * upper-cased header, and the HTML in column 4 is loaded with the same stylesheet swap as the
     * customer service page.
     */
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
   
       // get cursor and get down page stuff from it
        Cursor hCursor = cursorAdapter.getCursor();
        hCursor.moveToPosition(arg2);
        
        String lampId = "" +hCursor.getInt(1);
            
        insertLogAnalytics("", getString(R.string.lamp), lampId, "", "" ,0);
        
        String html = hCursor.getString( 4 );
        String catName = hCursor.getString(2);
        
        String mime = "text/html";
        String encoding = "utf-8";
        
        container.setVisibility(View.GONE);
        
        catName = catName.toUpperCase();
        
        textViewHeader2.setText(catName);
        
        webLayout.setVisibility(View.VISIBLE);
         
        if(!OptionActivity.isFirstButtonTaped) {
         html = html.replace("cummins_black.css", "cummins_white.css");
        }    
           
        web_view.loadDataWithBaseURL("file:///android_asset/", html, mime, encoding, null);
  
    }
   
    /**
     * True only when an active network exists and its state is CONNECTED; getActiveNetworkInfo
     * returns null when there is no network.
     */
    public boolean isNetworkFound() {  
     
      ConnectivityManager cm = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );   
      NetworkInfo netInfo = cm.getActiveNetworkInfo(); 
      
      return netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED;
      
   }
   
   TextView textViewHeader3;
   /**
    * Returning false leaves the touch unconsumed, so the WebView still scrolls and follows links.
    */
   @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }
   
    /**
     * Handles only Back; every other key returns false without reaching the superclass. On the web
     * panel, Back restores the list and its "SELECT LAMP BELOW" header. On the settings panel, it
     * returns to whichever panel opened settings. Otherwise it marks the exit as navigation and
     * finishes.
     */
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
       boolean eventHandled = false;  
       switch( keyCode ) {
           case KeyEvent.KEYCODE_BACK: {
              if(webLayout.isShown()) {
                 textViewHeader.setText( "SELECT LAMP BELOW" );
                 container.setVisibility( View.VISIBLE );
                 webLayout.setVisibility( View.GONE );
                
                 isWebViewCalled=false;
              }
              else if(rSettingLayout.isShown()) {
                  imageViewHome3.setVisibility(View.GONE);
                  textViewHeader3.setVisibility(View.GONE);
                 if(isWebViewCalled)
                  webLayout.setVisibility( View.VISIBLE );
                 else
                  container.setVisibility(View.VISIBLE);
                
                 isWebViewCalled=false;
                
                 rSettingLayout.setVisibility(View.GONE);
                 // leaving the settings screen does not mark the event handled
                 break;
              }
              else {
                 isNextActivityCalled = true;
                 finish();
              }
              eventHandled=true;
               
              break;
           }
       }
       return eventHandled;
    }

    
    /**
     * Builds the dialog on the static context, so it must be shown while the activity is alive.
     * Yes clears the status-bar notification, marks Home as pressed and finishes. No or a cancel
     * clears the notification and resets OptionActivity.isNotificationDialogVisible.
     */
    public void showAlertDailog(String message ) {
         
           AlertDialog.Builder dialog = new AlertDialog.Builder( context );
           
           dialog.setTitle( context.getString(R.string.app_name) );  
           dialog.setMessage( message );
          
           dialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            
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
    * Overrides getView directly, so CursorAdapter's own getView is bypassed; that is the method
    * that would call newView and bindView, which are left empty here.
    */
   private class EfficientAdapter extends CursorAdapter {
      private LayoutInflater mInflater;

      /**
       * Shared across calls and reassigned on each getView, either to a new holder or to the one
       * stored in the recycled view's tag.
       */
      private ViewHolder holder;

      public EfficientAdapter( Context context, Cursor c ) {

         super( context, c );

         // Cache the LayoutInflate to avoid asking for a new one each time.
         this.mInflater = LayoutInflater.from( context );

      }

      /**
       * Make a view to hold each row.
       * 
       * @see android.widget.ListAdapter#getView(int, android.view.View, android.view.ViewGroup)
       */
      public View getView( int position, View convertView, ViewGroup parent ) {

         // A ViewHolder keeps references to children views to avoid unneccessary
         // calls

         if( convertView == null ) {
            // Here one can inflate the layout for each list item
            convertView = this.mInflater.inflate( R.layout.image_list_items, parent, false );
            
            // Creates a ViewHolder and stores references to the children
            // views.

            holder = new ViewHolder();
            holder.imageViewLampCentre = ( ImageView )convertView.findViewById( R.id.imageViewLampCentre );
            holder.imageViewLampLeft = ( ImageView )convertView.findViewById( R.id.imageViewLampLeft );
            holder.imageViewLampLeft.setImageResource(R.drawable.stub);
            holder.imageViewLampRight = ( ImageView )convertView.findViewById( R.id.imageViewLampRight );
            holder.imageViewLampRight.setImageResource(R.drawable.stub);
            // Tags set only when a row view is first inflated; the branches below overwrite them
            // with image paths for the slots they use.
            holder.imageViewLampCentre.setTag("CI"+position);
            holder.imageViewLampLeft.setTag("LI"+position);
            holder.imageViewLampRight.setTag("RI"+position);
            
            holder.progressBar = ( ProgressBar )convertView.findViewById( R.id.progressBarCenter );
  
            holder.relativeLayoutForCenter = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutForCenter);
            holder.relativeLayoutForLeft = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutForLeft);
            holder.relativeLayoutForRight = (RelativeLayout)convertView.findViewById(R.id.relativeLayoutForRight);
            convertView.setTag( holder );
         } 
         else { 
            // Get the ViewHolder back to get fast access to the child views.
            holder = (ViewHolder)convertView.getTag();
         }
         
         // Recycled rows keep their last state, so visibility is reset on every call: the centre
         // slot is shown and the side slots are hidden until the branches below decide.
         holder.relativeLayoutForCenter.setVisibility(View.VISIBLE);
         holder.relativeLayoutForLeft.setVisibility(View.GONE);
         holder.relativeLayoutForRight.setVisibility(View.GONE);
         
         // Stub images replace the previous row's pictures, so a reused view does not flash old
         // images while new ones load.
         holder.imageViewLampRight.setImageResource(R.drawable.stub);
         holder.imageViewLampLeft.setImageResource(R.drawable.stub);
         holder.imageViewLampCentre.setImageResource(R.drawable.stub);
         
         Cursor cursor = getCursor();
         cursor.moveToPosition( position );
         
         // A column-13 value of "image1" widens the left image to 250 pixels, and "image2" widens
         // the right one; any other value, or an empty one, leaves the widths alone.
         if(cursor.getString(13)!= null && cursor.getString(13).trim().length()>0) {
          
          if(cursor.getString(13).trim().equalsIgnoreCase("image1")) {
           RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams)holder.imageViewLampLeft.getLayoutParams();
           _params.width = 250;
           holder.imageViewLampLeft.setLayoutParams(_params);
          }
          else if(cursor.getString(13).trim().equalsIgnoreCase("image2")) {
           RelativeLayout.LayoutParams _params = (RelativeLayout.LayoutParams)holder.imageViewLampRight.getLayoutParams();
           _params.width = 250;
           holder.imageViewLampRight.setLayoutParams(_params);
          }
          
         }
         
         String imagePath    = cursor.getString(3);
         String anim         = cursor.getString(8);
         String imagePath2   = cursor.getString(10);
         String anim2        = cursor.getString(11);
         
         System.out.println("Image first path for position = "+position+" "+imagePath+" second Image first path for position = "+position+" "+imagePath2);
         
         System.out.println("Anim first path = "+anim+" second Anim first path = "+anim2);
        
           // Maps the animation names to the codes passed to DisplayImage: "glow" gives 0, "blink"
           // gives 1, and anything else gives 2. Columns 8 and 11 must not be null, because
           // equalsIgnoreCase is called on them.
           int animType = 2; 
           if(anim.equalsIgnoreCase("glow"))
            animType = 0;
           else if(anim.equalsIgnoreCase("blink"))
            animType = 1;
           
           int animType2 = 2;
           if(anim2.equalsIgnoreCase("glow"))
            animType2 = 0;
           else if(anim2.equalsIgnoreCase("blink"))
            animType2 = 1;
           
           boolean isLeft = false;
           boolean isRight = false;
           
           // An image is present only when its path is non-empty and is not "no" in any case, for
           // example "NO".
           if(TextUtils.isEmpty(imagePath) || imagePath.equalsIgnoreCase("no")) {
            holder.imageViewLampLeft.setVisibility(View.GONE);
            holder.relativeLayoutForLeft.setVisibility(View.GONE);
           }
           else {
            isLeft = true;
           }
          
           if(TextUtils.isEmpty(imagePath2)|| imagePath2.equalsIgnoreCase("no")) {
            holder.relativeLayoutForRight.setVisibility(View.GONE);
            holder.imageViewLampRight.setVisibility( View.GONE );
           }
           else {
            isRight = true;
           }
           
           // Four cases follow: no image hides all slots; only the right or only the left image is
           // shown in the centre slot with that side's animation; both images use the side slots.
           if(!isRight && !isLeft) {
            // neither left nor right image present
            holder.imageViewLampCentre.setVisibility( View.GONE );
            holder.imageViewLampLeft.setVisibility(View.GONE);
            holder.imageViewLampRight.setVisibility(View.GONE);
          
           }
           else if( isRight && !isLeft
                 ) {
            // Only the right image exists, so it moves to the centre slot with the second
            // animation code.
            holder.relativeLayoutForRight.setVisibility( View.GONE );
            holder.relativeLayoutForLeft.setVisibility(View.GONE);
            holder.relativeLayoutForCenter.setVisibility(View.VISIBLE);
            holder.imageViewLampCentre.setVisibility(View.VISIBLE);
            holder.imageViewLampCentre.setTag(imagePath2);
            
            imageLoader.DisplayImage(imagePath2,  activity, holder.imageViewLampCentre, animType2, holder.progressBar);
             
            
           }
           else if( !isRight && isLeft
                 ) {
            holder.imageViewLampLeft.setVisibility( View.GONE );
            holder.imageViewLampRight.setVisibility(View.GONE);
            holder.imageViewLampCentre.setVisibility(View.VISIBLE);
            holder.imageViewLampCentre.setTag(imagePath);
            imageLoader.DisplayImage(imagePath,  activity, holder.imageViewLampCentre, animType, holder.progressBar);
             
            
           }
         else {
            // Both images exist, so both loads share the row's one progress bar and each side's
            // tag is set to its path.
            holder.relativeLayoutForCenter.setVisibility(View.GONE);
            holder.relativeLayoutForRight.setVisibility(View.VISIBLE);
            holder.relativeLayoutForLeft.setVisibility(View.VISIBLE);
            
            imageLoader.DisplayImage(imagePath2,  activity, holder.imageViewLampRight, animType2, holder.progressBar);
            imageLoader.DisplayImage(imagePath,  activity, holder.imageViewLampLeft, animType, holder.progressBar);
            
            holder.imageViewLampLeft.setVisibility( View.VISIBLE );
            holder.imageViewLampLeft.setTag(imagePath);
            holder.imageViewLampRight.setVisibility(View.VISIBLE);
            holder.imageViewLampRight.setTag(imagePath2);
            
            holder.imageViewLampCentre.setVisibility( View.VISIBLE );
            holder.imageViewLampCentre.setTag("");
            holder.imageViewLampCentre.setImageResource(R.drawable.stub);
            
            // List positions are never negative, so this always runs: the centre slot ends up
            // INVISIBLE and empty, but it still takes up its layout space.
            if(position >= 0) {
               holder.imageViewLampCentre.setVisibility( View.INVISIBLE );
               holder.imageViewLampCentre.setImageResource(0);
            }
            
         }
         
         // When the last visible row is built, every visible row is invalidated so that it
         // redraws; runOnUiThread runs at once here because getView is already on the UI thread.
         if (position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition()) {
             if (position == list.getLastVisiblePosition()) {
                runOnUiThread( new Runnable() {
                   
                   @Override
                   public void run() {
                      list.invalidateViews();   
                   }
                });
             }
         } 
        
         return convertView;

      }

      
      
      
      public void bindView( View view, Context context, Cursor c ) {

      }

      public View newView( Context context, Cursor c, ViewGroup parent ) {
         return null;
      }

      /**
       * This is used to keep holder. It reduces number of calls for findViewById on view
       */
      class ViewHolder {
         /**
          * The centre slot shows a row that has a single image; the left and right slots are used
          * only when both images exist.
          */
         ImageView imageViewLampCentre;
         ImageView imageViewLampLeft;
         ImageView imageViewLampRight;
         
         /**
          * One progress bar per row, handed to every DisplayImage call for that row.
          */
         ProgressBar  progressBar;
         RelativeLayout relativeLayoutForCenter;
         RelativeLayout relativeLayoutForLeft;
         RelativeLayout relativeLayoutForRight;
      }

   }
   
   /**
    * Cannot be dismissed without an answer. Yes logs a download event with meta "1", sets the
    * flags for another screen to act on, and finishes. No logs meta "0". Any exception while
    * building or showing the dialog is printed and swallowed.
    */
   private void showConfirmResetDataDialog() {
      try {
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setMessage(getString(R.string.reset_offline_data_message));
         builder.setCancelable(false);
         builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, int which) {
                      insertLogAnalytics("", getString(R.string.download), "", "1", "" ,0);
                        
                      OptionActivity.isHomeButtonPressed = true;
                        
                      OptionActivity.isNotificationDialogVisible = true;
                        
                      OptionActivity.isPDFNeedToDownload = true;
                        
                      finish();
          }
         });
         builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(final DialogInterface dialog, int which) {
                      insertLogAnalytics("", getString(R.string.download), "", "0", "" ,0);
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
    * Creates the database helper if it is missing and opens it before every insert; the connection
    * is not closed here. The activity parameter hides the static field of the same name inside
    * this method.
    */
   private void insertLogAnalytics(String user_id, String activity, String data_id, String meta_data, String extra2, int extra3) {
      if (database == null) {
       database = new CumminsDatabase(context);
      }
      
      database.open();
      
      database.insertLogAnalyticData(user_id, activity, data_id, meta_data, extra2, extra3);
   }

}
