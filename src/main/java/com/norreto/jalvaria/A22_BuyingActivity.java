/*
 * Shows a store screen where the player buys a Pro mode, unlockers, bombs and removers through
 * in-app billing, and shows the current prices. onCreate builds the group and child lists with
 * createCollection, hands them to BuyingListAdapter, and wires clicks to purchase. purchase checks
 * the network and, for removers, asks InhibMovieMgr whether buying is allowed, then starts the
 * billing flow with a shared callback. When a purchase succeeds, that callback adds the bought
 * items to MySharedPreferences and refreshes the list. A separate price callback fills in store
 * prices once PriceMgr returns them.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.jalvaria.adapters.BuyingChild;
import com.jalvaria.adapters.BuyingGroup;
import com.jalvaria.adapters.BuyingListAdapter;
import com.jalvaria.billing.PriceMgr;
import com.jalvaria.common.BannerMgmt;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.BuyUnlockGames.BillResult;
import com.jalvaria.common.BuyUnlockGames.BillType;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.interfaceElements.HomeMenuElementMgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class A22_BuyingActivity  extends Activity {
	
	HomeMenuElementMgr menuMgr;
	BuyingListAdapter expListAdapter;
	ExpandableListView expListView;
	List<BuyingGroup> groupList ;	    
    Map<BuyingGroup, List<BuyingChild>> buyingCollection;
	MySharedPreferences settings;
    Handler.Callback callback;
    BuyUnlockGames buyUnlockGames;
    /**
     * Ordinal of the BillType most recently sent to billing; only purchase writes it.
     */
    int currentBuying;
    /**
     * Last dialog shown by either popup method; its OK button cancels whatever this field holds at
     * click time.
     */
    Dialog popup;
    PriceMgr priceMgr;
	BannerMgmt bannerMgmt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.hide();	
		setContentView(R.layout.activity_a22_buying);
		settings = new MySharedPreferences(this);
		// Must run before the adapter is built below, because it creates groupList and
		// buyingCollection.
		createCollection();

		RelativeLayout menuLayout = findViewById(R.id.activity_a22_buying_menu_layout);
		RelativeLayout headerLayout = findViewById(R.id.activity_a22_buying_header_layout);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)headerLayout.getLayoutParams();
    	DisplayMetrics metrics = this.getResources().getDisplayMetrics();
    	int screenHeight = metrics.heightPixels;
    	// The header takes 30% of the screen height less 60 pixels, rounded down; a 1920-pixel
    	// screen gives floor(1860 * 0.30) = 558.
    	int headerHeight = (int) Math.floor((screenHeight-60)*0.30);
    	p.height = headerHeight;
    	headerLayout.setLayoutParams(p);
		String menuTitle = getResources().getString(R.string.settings_buy);
    	menuMgr = new HomeMenuElementMgr( this, menuTitle, 100);
    	menuMgr.InsertInLayout(menuLayout);
    	menuMgr.organizeBelow();
		
        expListView = findViewById(R.id.activity_a22_buying_listView);
        expListAdapter = new BuyingListAdapter(this, groupList, buyingCollection);
        expListView.setAdapter(expListAdapter);
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
 
            // A group of type "Child" is a buy item in its own right, like the Pro entry.
            // Returning true consumes the click so that group never expands. Other groups return
            // false and expand normally to show their children.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            	boolean ret = false;
            	BuyingGroup group = expListAdapter.getGroup(groupPosition); 
            	if (group.type == "Child")
            	{
            		if (!group.disabled) purchase(group.identifier);
                	// Disabled items still consume the click, so tapping them does nothing.
                	ret = true;
            	}

            	return ret;
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
            	BuyingChild selected = expListAdapter.getChild(groupPosition,childPosition);
            	if (!selected.disabled) purchase(selected.identifier);
				// The click is always consumed, whether or not a purchase was started.
				return true;
			}
		});
               
        // Receives billing results: arg1 is the BillType ordinal and arg2 the BillResult ordinal.
        // Only a result of OK changes stored state; any other result is ignored. Returning false
        // leaves the message unhandled by this callback.
        callback = new Handler.Callback(){
			public boolean handleMessage(Message msg) {
				Boolean buyingOk = (BillResult.values()[msg.arg2] == BillResult.OK);
				switch(BillType.values()[msg.arg1])
				{
				case BILLING_UNLOCK_GAME_1 :
					if (buyingOk)
					{
						// Counters are read and then written with a fixed step, so a first
						// single-unlocker purchase with nothing stored yields 1.
						int unlockers = settings.getInt("unlockers", 0);
						settings.putInt("unlockers", unlockers+1);
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_UNLOCK_GAMES :
					if (buyingOk)
					{
						settings.putBoolean("purchase_unlocked", true); 
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_PRO_VERSION:
					if (buyingOk)
					{
						settings.putBoolean("pro_unlocked", true); 
						// Pro mode removes ads, so the banner is torn down at once. bannerMgmt is
						// assigned at the end of onCreate, before any purchase can be made.
						bannerMgmt.destroyAdView();
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_BUY_BOMBS_2:
					if (buyingOk)
					{
						// A missing bomb count is taken as 2, so a first purchase of 2 bombs
						// stores 4, not 2.
						int bombs = settings.getInt("bomb",  2);
						settings.putInt("bomb",  bombs + 2);
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_BUY_BOMBS_5:
					if (buyingOk)
					{
						int bombs = settings.getInt("bomb", 2);
						settings.putInt("bomb",  bombs + 5);
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_BUY_BOMBS_10:
					if (buyingOk)
					{
						int bombs = settings.getInt("bomb", 2);
						settings.putInt("bomb",  bombs + 10);
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_REMOVE_MOVIE_10:
					if (buyingOk)
					{
						// A missing remover count is taken as 5, so buying 10 with nothing stored
						// saves 15.
						int removers = settings.getInt("removers", 5);
						settings.putInt("removers", removers + 10);	
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_REMOVE_MOVIE_20:
					if (buyingOk)
					{
						int removers = settings.getInt("removers", 5);
						settings.putInt("removers", removers + 20);	
						expListAdapter.notifyDataSetChanged();
					}
					break;
				case BILLING_REMOVE_MOVIE_50:
					if (buyingOk)
					{
						int removers = settings.getInt("removers", 5);
						settings.putInt("removers", removers + 50);	
						expListAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				return false;
			}
        	
        };
     
        buyUnlockGames = new BuyUnlockGames(this);

        priceMgr  = new PriceMgr(this);
        // Runs once PriceMgr has fetched prices; the adapter copies them into its items and the
        // list redraws.
        Handler.Callback callbackPrice = new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				expListAdapter.managePrices(msg, priceMgr);
				expListAdapter.notifyDataSetChanged();
				return false;
			}
        };
        priceMgr.getPrices(callbackPrice);
		String adsID = "ca-app-pub-0000000000000000/0000000000";
		bannerMgmt = new BannerMgmt(this, adsID, R.id.activity_a22_buying_banner_layout, null);
	}
	
	/**
	 * Starts a purchase for one BillType. It stops with a popup when the device is offline, or
	 * when a remover pack is refused by InhibMovieMgr.canBuy. Otherwise the result comes back
	 * later through callback.
	 */
	private void purchase(BillType identifier)
	{
		if (!isOnline())
    	{
    		launchNoConnectionPopup();
    	}
		else
		{
			// Only the three remover packs have this extra check; other items go straight to
			// billing.
			if (identifier == BillType.BILLING_REMOVE_MOVIE_10 || identifier == BillType.BILLING_REMOVE_MOVIE_20 || identifier == BillType.BILLING_REMOVE_MOVIE_50)
			{
				InhibMovieMgr inhibMovieMgr = new InhibMovieMgr(this);
				if (!inhibMovieMgr.canBuy(identifier))
				{
					launchCantBuyPopup();
					// Returning here keeps currentBuying unchanged and sends nothing to billing.
					return;
				}
			}
			currentBuying = identifier.ordinal();
			buyUnlockGames.purchase(identifier, callback);
		}
	}

    /**
     * Shows a dialog, which cannot be dismissed by back or outside taps, saying the removers
     * cannot be bought. Only its OK button closes it, through the shared popup field.
     */
    private void launchCantBuyPopup()
    {
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		d.setTitle(R.string.list_movies_buy_removers_cant_title);
    	d.setMessage(R.string.list_movies_buy_removers_cant_label).setCancelable(false);
    	d.setYesButton(R.string.common_ok, new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    		  popup.cancel();
		    	  }
		    	});
    	popup = d.create();
    	popup.show();

    }

     
	/**
	 * Builds the four top-level entries and maps each to its children. The Pro group maps to an
	 * empty list, so it has no children to expand.
	 */
	private void createCollection(){
            groupList = new ArrayList<BuyingGroup>();
            BuyingGroup group = new BuyingGroup("Passer en mode Pro", "Child", "Le mode Pro vous permet de supprimer les publicités", BuyUnlockGames.BillType.BILLING_PRO_VERSION);
            groupList.add(group);
            BuyingGroup group1 = new BuyingGroup("Acheter des unlockers", "Group", "Les unlockers vous permettent de débloquer les types de questions que vous souhaitez", "group_unlocker");
            groupList.add(group1);
            BuyingGroup group2 = new BuyingGroup("Acheter des bombes", "Group", "Les bombes vous permettent d'obtenir directement la bonne réponse à une question", "group_bomb");
            groupList.add(group2);
            BuyingGroup group3 = new BuyingGroup("Acheter des removers", "Group", "Les removers vous permettent de retirer des films de la base pour simplifier les questions", "group_remover");
            groupList.add(group3);
            List<BuyingChild> ProModel = new ArrayList<BuyingChild>();
            List<BuyingChild> UnlockerModel = new ArrayList<BuyingChild>();
            UnlockerModel.add(new BuyingChild("Acheter un unlocker", BillType.BILLING_UNLOCK_GAME_1));
            UnlockerModel.add(new BuyingChild("Débloquer tous les jeux", BillType.BILLING_UNLOCK_GAMES));
            List<BuyingChild> BombModel = new ArrayList<BuyingChild>();
            BombModel.add(new BuyingChild("Acheter 2 bombes", BillType.BILLING_BUY_BOMBS_2));
            BombModel.add(new BuyingChild("Acheter 5 bombes", BillType.BILLING_BUY_BOMBS_5));
            BombModel.add(new BuyingChild("Acheter 10 bombes", BillType.BILLING_BUY_BOMBS_10));
            List<BuyingChild> RemoverModel = new ArrayList<BuyingChild>();
            RemoverModel.add(new BuyingChild("Acheter 10 remover", BillType.BILLING_REMOVE_MOVIE_10));
            RemoverModel.add(new BuyingChild("Acheter 20 remover", BillType.BILLING_REMOVE_MOVIE_20));
            RemoverModel.add(new BuyingChild("Acheter 50 remover", BillType.BILLING_REMOVE_MOVIE_50));
            // LinkedHashMap keeps insertion order, so iteration follows the same order as
            // groupList.
            buyingCollection = new LinkedHashMap<BuyingGroup, List<BuyingChild>>();
         
            // If a group matched none of the branches below, it would reuse the list chosen for
            // the group before it. Each of the four groups built above matches one branch.
            List<BuyingChild> child = new ArrayList<BuyingChild>();
            for (BuyingGroup localGroup : groupList)   
            {
            	if (localGroup.identifier == BillType.BILLING_PRO_VERSION)                            
            		child = ProModel;
                else if (localGroup.identifierStr == "group_unlocker")                            
                	child = UnlockerModel;
                else if (localGroup.identifierStr == "group_bomb")
                	child = BombModel;
                else if (localGroup.identifierStr == "group_remover")
                	child = RemoverModel;
                buyingCollection.put(localGroup, child);
            }
            
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper gets the activity result first; only results it does not claim reach
        // the default handling.
        if (!buyUnlockGames.getMHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

   	/**
   	 * Reports true when there is an active network that is connected or connecting. A null active
   	 * network, meaning none at all, gives false.
   	 */
   	public boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    return cm.getActiveNetworkInfo() != null && 
	       cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
        // Releases the billing helper and clears the reference so a disposed helper is not reused.
        if (buyUnlockGames.getMHelper() != null) {
            buyUnlockGames.getMHelper().dispose();
            buyUnlockGames.setMHelper(null);     
        }
		// Banner cleanup also runs after a Pro purchase has already destroyed the ad view, so a
		// screen can reach this call twice.
		bannerMgmt.destroyAdView();
    }
	
	public void onStart() {
	    super.onStart();
	    // The banner is reloaded each time the screen becomes visible again, not only on creation.
	    bannerMgmt.reload();
	  }
	/**
	 * Same non-cancelable dialog pattern as launchCantBuyPopup, used when purchase finds no
	 * network.
	 */
	public void launchNoConnectionPopup()
    {
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		d.setTitle(R.string.general_no_connection_title);
    	d.setMessage(R.string.general_no_connection_label).setCancelable(false);
    	d.setYesButton(R.string.common_ok, new View.OnClickListener() {
		    	  @Override
		    	  public void onClick(View v) {
		    		  popup.cancel();
		    	  }
		    	});
    	popup = d.create();
    	popup.show();
    }    
	public void onBackPressed() {
		// Closes the screen and plays a slide-out transition in place of the default back
		// animation.
		finish();
		overridePendingTransition(R.anim.translation_left_to_center , R.anim.translation_center_to_right);
    }

	
}
