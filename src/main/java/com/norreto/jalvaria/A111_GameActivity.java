/*
 * Runs one quiz game on Android. Each question slides in, the player answers or spends a bomb, and
 * the result updates the score, the timers and a history before the next question or the end of
 * the game. The loop goes like this: displayNewQuestion inflates and fills a layout, and the end
 * of its appear animation calls questionIsDisplayed, which starts the timers and reopens
 * answering. Then clickAnswer or clickOnBomb calls manageAnswer, which either calls nextQuestion
 * (whose disappear animation ends in displayNewQuestion) or calls delayBeforeEnd, leading to
 * endOfGame and the results activity. The game type from the intent decides when the game ends and
 * how the game-wide timer runs. Dialogs pause both timers, and the popup field holds the open
 * dialog so that pause dialogs do not stack.
 */
package com.norreto.jalvaria;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.GameTimer;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.ToastCustom;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questions.Game;
import com.jalvaria.questions.GameLayouts;
import com.jalvaria.questions.Question;
import com.jalvaria.questions.QuestionsHistory;
import com.jalvaria.questions.ScoreCalculation;
import com.jalvaria.questionsGen.GabaritQuestionGen;

public class A111_GameActivity extends Activity {
	
	private MovieRepository movieRepository;
	private ActorRepository actorRepository;
    private GenreRepository genreRepository;
    /**
     * gameLayout is the fixed screen; contentGameLayout is the per-question child that
     * removeAndAddContentGameLayout replaces for every question.
     */
    RelativeLayout gameLayout = null;
    RelativeLayout contentGameLayout = null;
    GabaritQuestionGen.QuestionType       qType;
    GameLayouts             gameLayoutsMgmt;
    Game.GameType           qGame;
    /**
     * True from the moment an answer or bomb is handled until the next question has finished
     * appearing; it blocks double answers and bombs during the toast and the animations.
     */
    Boolean clickedOnAnswer = false;
    /**
     * Its question count decides when a REGULAR game ends and whether questionIsDisplayed starts
     * the game-wide timer.
     */
    QuestionsHistory        questionsHistory;
    
    BroadcastReceiver       broadcast_receiver;
    
    TextView timerTextView;
    TextView scoreTextView;

    ScoreCalculation        scoreCalculation;
    /**
     * Bombs spent in this game only, sent to the results screen; the stored bomb stock is kept
     * separately in preferences under "bomb".
     */
    int                     bombUsed;
    /**
     * -1 means no value yet; if no good answer is ever given, -1 is what reaches the results
     * screen.
     */
    long                    bestTime = -1;      // shortest time for a good answer
    long                    bestRestTime = -1;  // highest remaining time on the watch
    
    /**
     * localTimer is only read with getValue for per-question timing; globalTimer also reports
     * ticks through the callback given in onCreate.
     */
    private GameTimer		localTimer; 
    private GameTimer		globalTimer; 
    
    int screenWidth;
    int screenHeight;
    
    MySharedPreferences settings;
    ImageView bombIcon;
    
    BuyUnlockGames          buyBombs;
    Handler.Callback	    callbackBomb;
    Handler.Callback	    callbackBombCancel;
    /**
     * Stays true unless a purchase option is picked; the dismiss listener resumes the timers only
     * in that case, because a purchase resumes them through its own callbacks.
     */
    private Boolean         bombDialogIsCancelled = true;
    
    /**
     * The dialog currently shown, or null; launchPausePopup checks it so a pause dialog is never
     * opened over another dialog.
     */
    Dialog popup;
    
    @Override
    @SuppressLint("NewApi") 
	protected void onCreate(Bundle savedInstanceState) {
    	// Set screen contents
        super.onCreate(savedInstanceState);
        
        // Hide actionBar
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        
        setContentView(R.layout.activity_game);
        
        // preferences
        settings = new MySharedPreferences(this);
        
        // Get screen size
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        
        // Moviequizzdb
        movieRepository = new MovieRepository(this);         
        actorRepository = new ActorRepository(this);
        genreRepository = new GenreRepository(this);
        
        gameLayoutsMgmt = new GameLayouts(this);
        gameLayout = findViewById(R.id.activity_game_layout);
        
        // game infos from intent
        Intent intent = getIntent();  
        // The extras hold enum ordinals, which index values(); a missing extra gives 0, the first
        // constant, and an out-of-range value would throw ArrayIndexOutOfBoundsException.
        qGame = Game.GameType.values()[intent.getIntExtra("gameType", 0)];
        qType = GabaritQuestionGen.QuestionType.values()[intent.getIntExtra("questionType", 0)];        
        questionsHistory = new QuestionsHistory();
        
        // Score and labels 
        TextView          gtTitleTextView;
        gtTitleTextView         = findViewById(R.id.Game_game_type);
        timerTextView           = findViewById(R.id.Game_timer);
        FontUtils.TypeFace(this, timerTextView);
		scoreTextView           = findViewById(R.id.Game_score);
        FontUtils.TypeFace(this, scoreTextView);

        // calculate score and timer
        Handler.Callback callback = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				return updateTimer(msg);
			}
        };        
        // Only globalTimer gets a callback, so its ticks reach updateTimer to refresh the clock
        // text or end a timed game.
        globalTimer = new GameTimer(this, callback);
        localTimer = new GameTimer(this);
        scoreCalculation = new ScoreCalculation();
        
        // Display the title of the game received in Intent
        Game g = new Game();
        // The delegate is used here only to get the title shown in the top bar.
        String gtTitle = g.createDelegate(this, qType, qGame).getTitle();
        
        FontUtils.TypeFace(this, gtTitleTextView);
        gtTitleTextView.setText(gtTitle);

    	// Callback for bomb
    	callbackBomb = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// arg1 carries the BillType ordinal and arg2 the BillResult ordinal; bombs are
				// added only when the result is OK.
				Boolean buyingOk = (BuyUnlockGames.BillResult.values()[msg.arg2] == BuyUnlockGames.BillResult.OK);
				// The bomb dialog is closed: clearing popup lets launchPausePopup show a dialog later.
				popup = null;
		        switch (BuyUnlockGames.BillType.values()[msg.arg1]) {
		        	case BILLING_BUY_BOMBS_2:
		        		if (buyingOk)
		        			addBomb(2);
		        		break;
		        	case BILLING_BUY_BOMBS_5:
		        		if (buyingOk)
		        			addBomb(5);
		        		break;
		        	case BILLING_BUY_BOMBS_10:
		        		if (buyingOk)
		        			addBomb(10);
		        		break;
		        	default:
		        		break;
		        }
		        return false;
			}        	
        };    
        // Used when the purchase flow is cancelled: both timers were paused in clickOnBomb and are
        // resumed here.
        callbackBombCancel = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				localTimer.resume();
				globalTimer.resume();				
				return false;
			}        	
        };      
        
        // bombs
        buyBombs = new BuyUnlockGames(this);
        bombIcon = (ImageView) findViewById(R.id.Game_bomb_icon);
        bombIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	clickOnBomb();
            }
        });
        // -1 makes updateBombIcon read the stored count, which defaults to 2 on first play.
        updateBombIcon(-1);
        
        // update score
        updateScore(0);
        
        // display question
        displayNewQuestion();           
        
        // close older activities (prepare game)
        closeOldActivities();
    }
    
    // Add bombs to the actual number of bombs
    public void addBomb(int add) {
		// add in preferences
    	int nOfBombs = settings.getInt("bomb", 2);
    	// Reads with the same default of 2 as elsewhere; for example, a stored 0 plus a bought 5
    	// gives 5.
    	settings.putInt("bomb", nOfBombs + add);
		// update the icon
    	updateBombIcon(-1);

    	// restart timers :
    	globalTimer.resume();
    	// Resumes the timers paused when the bomb dialog opened, after a successful purchase.
    	localTimer.resume();
    } 
	    
    // update the bomb icon in TopBar (-1 reads the count from preferences)
    public void updateBombIcon(int nb){
    	int nOfBombs;
    	// For example, nb 3 shows icon_bomb_3 and a count of 12 shows icon_bomb_9p; any value
    	// above 9, or any negative value other than -1, falls to the default.
    	if (nb == -1)
    		nOfBombs = settings.getInt("bomb", 2);
    	else 
    		nOfBombs = nb;
    	
		int ressourceId;
		switch (nOfBombs) {
			case 0:
				ressourceId = R.drawable.icon_bomb_0;
				break;
			case 1:
				ressourceId = R.drawable.icon_bomb_1;
				break;
			case 2:
				ressourceId = R.drawable.icon_bomb_2;
				break;
			case 3:
				ressourceId = R.drawable.icon_bomb_3;
				break;
			case 4:
				ressourceId = R.drawable.icon_bomb_4;
				break;
			case 5:
				ressourceId = R.drawable.icon_bomb_5;
				break;
			case 6:
				ressourceId = R.drawable.icon_bomb_6;
				break;
			case 7:
				ressourceId = R.drawable.icon_bomb_7;
				break;
			case 8:
				ressourceId = R.drawable.icon_bomb_8;
				break;
			case 9:
				ressourceId = R.drawable.icon_bomb_9;
				break;
			default:
				ressourceId = R.drawable.icon_bomb_9p;
				break;
		}
		bombIcon.setImageResource(ressourceId);
    } 
    
    // update the score in TopBar
    public void updateScore(long scoreUpdate){
        scoreTextView.setText(String.valueOf(scoreUpdate));    	
    }        
            
    // replace the content layout with the one for the given question type
    public void removeAndAddContentGameLayout(GabaritQuestionGen.QuestionType questionType) {
    	// remove previous contentGameLayout
    	this.gameLayout.removeView(this.contentGameLayout);

    	// add new contentGameLayout
    	int resource = this.gameLayoutsMgmt.getLayout(questionType);
    	// Inflated without a root, so the view has no layout params until addView gives it default
    	// ones from the parent RelativeLayout; this is why the cast below works.
    	contentGameLayout = (RelativeLayout) RelativeLayout.inflate(this, resource, null);
        gameLayout.addView(contentGameLayout);
        
        // position
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) contentGameLayout.getLayoutParams();
        // Keeps each question's content between the top bar and the bottom bar, whatever its own
        // size.
        p.addRule(RelativeLayout.BELOW, R.id.game_topLayout);
        p.addRule(RelativeLayout.ABOVE, R.id.game_bottomLayout);
        contentGameLayout.setLayoutParams(p);
    }    
    
    // close oldActivities
    public void closeOldActivities(){        
        Intent intent = new Intent("close_prepare_game_activity");
        sendBroadcast(intent);
    }
    
    // The bomb icon has been clicked
    public void clickOnBomb(){
    	// Ignored while an answer is being processed or a new question is still animating in.
    	if (!this.clickedOnAnswer) {
        	// number of bomb remaining
        	int nOfBombsValue = settings.getInt("bomb", 2); // get int
    		// A bomb counts as a good answer: for example, a stored 2 becomes 1, the icon shows 1,
    		// and manageAnswer(true) scores the question.
    		if (nOfBombsValue > 0) {
				this.bombUsed ++;
	    		// Save in preferences that one bomb was used
				settings.putInt("bomb", nOfBombsValue - 1);
				// and display
	    		updateBombIcon(nOfBombsValue-1);
	    		manageAnswer(true);
    		} else {
    			// pause timers and buy bomb
    			localTimer.pause();
    			globalTimer.pause();			
    			buildBombDialog();    			
    		}
    	}
    }
    
    // click on an answer
    public void clickAnswer(View view){
    	if (!this.clickedOnAnswer) {
	    	boolean isGood = gameLayoutsMgmt.checkAnswer(view);
	    	manageAnswer(isGood);
    	}
    } 

    /**
     * Shared path for real answers and bombs; it sets the answered flag, shows feedback, records
     * timing, and then branches on the game type.
     */
    public void manageAnswer(boolean isGood){
		// clickAnswer not possible anymore
		clickedOnAnswer = true;
    	// toast Good or not
	    int toastId;
	    
    	if (isGood)
            toastId = R.string.game_good_answer;
    	else 
            toastId = R.string.game_bad_answer;
    	
    	int resourceId;
	    if (isGood)
	        resourceId = R.drawable.good_answer;
		else
	        resourceId = R.drawable.bad_answer;
		new ToastCustom(this, toastId, resourceId, 500).show();
		
		// mesure time needed by user 
	    long timeQuestion = localTimer.getValue();
	    // Only good answers count; for example, a first good answer at 4200 sets bestTime, a later
	    // 3900 replaces it, and a later 5000 does not.
	    if (isGood && (bestTime == -1 || timeQuestion < bestTime))
	    	bestTime = timeQuestion;
	    // Stopped here and restarted by resetAndStart in questionIsDisplayed, so its value covers
	    // one question only.
	    localTimer.stop();
    	
    	// manage timers and score
    	switch (qGame) {
	        // The question is added before the count is checked, so if REGULAR_MAXQUESTIONS were
	        // 10, the 10th answer would make the count 10 and end the game.
	        case REGULAR:
	        	updateScore(scoreCalculation.updateScore(isGood, qGame));
        		questionsHistory.addQuestion(gameLayoutsMgmt.getCurrentQuestion());
	        	if (questionsHistory.getNOfQuestions() < Game.REGULAR_MAXQUESTIONS)
	        		nextQuestion();
	        	else 
	        		delayBeforeEnd(500);
	            break;
	        // There is no question limit in this mode; the game ends only when updateTimer
	        // receives eggTimerDone.
	        case TIMER:
	        	updateScore(scoreCalculation.updateScore(isGood, qGame));
        		questionsHistory.addQuestion(gameLayoutsMgmt.getCurrentQuestion());
	        	nextQuestion();
	            break;
	        // The first wrong answer ends the game, with a longer 800 ms pause before the results
	        // screen.
	        case SUDDEN_DEATH:
	        	updateScore(scoreCalculation.updateScore(isGood, qGame));
        		questionsHistory.addQuestion(gameLayoutsMgmt.getCurrentQuestion());
	        	if (isGood)
	        		nextQuestion();
	        	else
	        		delayBeforeEnd(800);
	            break;
	        // Each answer moves the clock forward or back; bestRestTime is sampled after that
	        // adjustment and keeps the highest remaining value seen.
	        case AGAINST_WATCH:
	        	updateScore(scoreCalculation.updateScore(isGood, qGame));
        		questionsHistory.addQuestion(gameLayoutsMgmt.getCurrentQuestion());
        		// increase or decrease timer
	        	if (isGood)
	        		globalTimer.addTime(Game.ADD_TIMER_WATCH);
	        	else
	        		globalTimer.addTime(Game.REMOVE_TIMER_WATCH);
	        	long timeRestQuestion = globalTimer.getDisplayValue();
	        	if (bestRestTime == -1 || timeRestQuestion > bestRestTime)
	        		bestRestTime = timeRestQuestion;
	    		nextQuestion();
                break;
	    	default:
	    		break;				        		
    	}		
	}

    // next question
    public void nextQuestion(){
    	// Only starts the slide-out; the next question is created when that animation ends.
    	launchAnimationDisappear();
    }
    
    // Cancel game
    public void cancelGame(View v){
    	localTimer.stop();
    	globalTimer.stop();
    	finish();
    }    
    
    // create a delay when going to bilanGame activity
    public void delayBeforeEnd(int time_ms){
    	localTimer.stop();
    	globalTimer.stop();
    	// A placeholder view, only to satisfy endOfGame's View parameter.
    	final View v = new View(this);
    	Handler handler = new Handler();
    	Runnable r = new Runnable()
	        {
	            public void run() {
	            	endOfGame(v);
	            }
	        };
	        // The game screen stays up for time_ms, so the last toast can be seen before the
	        // results activity starts.
	        handler.postDelayed(r, time_ms);    		    	
    }    
    
    // end of the game 
    public void endOfGame(View v){
    	localTimer.stop();
    	globalTimer.stop();
    	Question[] qArray = questionsHistory.getQuestions();
    	
    	// Receiver to close this activity from the final activity 
		broadcast_receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("close_game_activity")) {
            		unregisterReceiver(broadcast_receiver);
            		broadcast_receiver = null;
                	finish();
                }
            }
        };
        registerReceiver(broadcast_receiver, new IntentFilter("close_game_activity"));
    	
        // Intent of the final activity 
		Intent intent = new Intent(this, A1111_BilanGame.class);
        intent.putExtra("questionsHistory", qArray);
        intent.putExtra("score", this.scoreCalculation.getScore());
	    // The enums are sent as ordinals, the same form onCreate reads them in.
	    intent.putExtra("questionType", qType.ordinal());	// send int value of questionType
	    intent.putExtra("gameType",qGame.ordinal());	// send int value of gameType
	    intent.putExtra("bombUsed",bombUsed);	// number of bombs used
        intent.putExtra("bestTime", bestTime);
        intent.putExtra("bestRestTime", bestRestTime);
        startActivity(intent);
    }
        
    // Manage timers update
    public boolean updateTimer(Message message){
		// retreive infos
		Bundle datas = message.getData();
		// actualize timers
		Boolean done = datas.getBoolean("eggTimerDone", false);
		// Both countdown modes end when the timer reports done; in any other case the tick only
		// refreshes the clock text with valueStr.
		if (done && qGame == Game.GameType.TIMER) { 
			// finished timer means stop the game
			delayBeforeEnd(500);
		}else if (done && qGame == Game.GameType.AGAINST_WATCH) { 
			// finished timer means stop the game
			delayBeforeEnd(500);
		} else {
			String value = datas.getString("valueStr");
			timerTextView.setText(value);
		}
        
		return true;
    }    
    
    // the question is displayed on screen
    public void questionIsDisplayed(){
    	// launch the timer
		this.clickedOnAnswer = false;
		// The per-question timer restarts for every question. The game timer starts once, on the
		// first question; afterwards it is left running, paused or stopped as it is.
		localTimer.resetAndStart();
    	// The history is empty only before the first answer is recorded, so the game-wide timer
    	// starts once per game.
    	switch (qGame) {
	        case REGULAR:
	        	if (questionsHistory.getNOfQuestions() == 0)
	        		globalTimer.resetAndStart();
	            break;
	        case TIMER:
	        	if (questionsHistory.getNOfQuestions() == 0)
	        		globalTimer.resetAndStart(Game.TIMER_TIMERVALUE);
	            break;
	        case SUDDEN_DEATH:
	        	if (questionsHistory.getNOfQuestions() == 0) {
	        		globalTimer.resetAndStart();
	        	}
	            break;
	        case AGAINST_WATCH:
	        	if (questionsHistory.getNOfQuestions() == 0)
	        		globalTimer.resetAndStart(Game.TIMER_BEGIN_WATCH);
	            break;
	    	default:
	    		break;
    	}    	
    }    
         
    // build the dialog for bomb buying
    private void buildBombDialog(){
    	// Reset for each new dialog, so an earlier purchase choice does not carry over.
    	bombDialogIsCancelled = true;
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
        d.setTitle(R.string.buying_no_more_bomb);
		// The order of these strings matches the positions 0, 1 and 2 handled in the item
		// listener.
		final String[] strings = {getString(R.string.buying_bomb_2),getString(R.string.buying_bomb_5),getString(R.string.buying_bomb_10)};
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached through the cancel button or the back key: the dialog is cleared and the
                // timers resume. When an option was picked, the purchase callbacks handle this
                // instead.
                if(bombDialogIsCancelled ) {
            		popup = null;
            		
        			// restart timer
            		globalTimer.resume();
        			localTimer.resume();                    
                }
            }
        });            
        d.setNeutralButton(R.string.common_cancel, new View.OnClickListener() {
            public void onClick(View v) {
        		popup.cancel();
            }
        });
        d.setAdapter(strings,new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        		// Set before cancel, which dismisses the dialog, so the dismiss listener sees
        		// false and leaves the timers paused during the purchase.
        		bombDialogIsCancelled = false;
        		popup.cancel();
         
                if (pos == 0){
                	// BUY 2
                	buyBombs.purchase(BuyUnlockGames.BillType.BILLING_BUY_BOMBS_2, callbackBomb, callbackBombCancel);
                }
                if (pos == 1){
                	// BUY 5
                	buyBombs.purchase(BuyUnlockGames.BillType.BILLING_BUY_BOMBS_5, callbackBomb, callbackBombCancel);
                }
                if (pos == 2){
                	// BUY 10
                	buyBombs.purchase(BuyUnlockGames.BillType.BILLING_BUY_BOMBS_10, callbackBomb, callbackBombCancel);
                }     
            };
        });
        
        popup = d.create();
        popup.show();
    }
    
    
    //////////////////// Animation //////////////////////
    public void displayNewQuestion(){
    	// create and display new question
        Question q =  new Question(this, qType, this.movieRepository, this.actorRepository, this.genreRepository);
        removeAndAddContentGameLayout(q.getTypeForLayout());
    	gameLayoutsMgmt.fillQuestionLayout(q);

    	// launch animation
        launchAnimationAppear(q);
    }
    
    public void launchAnimationAppear(final Question q){
		// Slides in from x = screenWidth (off the right edge) to 0 in 400 ms; setFillAfter keeps
		// it in place afterwards.
		Animation animation = new TranslateAnimation(screenWidth, 0, 0, 0);
		animation.setDuration(400);
        animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {  
	            @Override
	            public void onAnimationStart(Animation arg0) {	
	            	// prepare effects for the question
	                gameLayoutsMgmt.generateEffect(q);
	            }          
	            @Override
	            public void onAnimationRepeat(Animation arg0) {	
	            }            
	            @Override
	            public void onAnimationEnd(Animation arg0) {	
	            	// Timers and answering start only once the question is fully on screen.
	            	questionIsDisplayed();
	            }
	    });             
	    contentGameLayout.startAnimation(animation);
    
    }
    
    public void launchAnimationDisappear(){
		// Slides the current content out to x = -screenWidth; at the end, displayNewQuestion
		// replaces the layout.
		Animation animation = new TranslateAnimation(0, -screenWidth, 0, 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {  
            @Override
            public void onAnimationStart(Animation arg0) {	
            }          
            @Override
            public void onAnimationRepeat(Animation arg0) {	
            }            
            @Override
            public void onAnimationEnd(Animation arg0) {	
            	displayNewQuestion();
            }            
		});	
		contentGameLayout.startAnimation(animation);
    }    
    
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!buyBombs.getMHelper().handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Non-null only between endOfGame and the close broadcast, for example when the activity
        // is destroyed while the results screen is open.
        if (broadcast_receiver != null)
        	unregisterReceiver(broadcast_receiver);
        // The billing helper is disposed and its reference cleared when the activity is destroyed.
        if (buyBombs.getMHelper() != null) {
        	buyBombs.getMHelper().dispose();
        	buyBombs.setMHelper(null);
        }
    }

    @Override
    public void onBackPressed() {
		// Back does not leave at once: the timers pause, and only the quit dialog's buttons decide
		// what happens next.
		globalTimer.pause();
		localTimer.pause();			
		launchQuitPopup();
    }
    
    public void launchQuitPopup() {
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
        // Not cancelable, so only the two buttons can close it, and each of them handles the
        // timers or finishes.
        d.setTitle(R.string.game_quit_popup_title).setMessage(R.string.game_quit_popup_desc).setCancelable(false);
        d.setYesButton(R.string.game_quit_popup_yes, new View.OnClickListener() {
            public void onClick(View v) {
        		popup = null;
            	finish();	//finish activity
            }
        });
        d.setNoButton(R.string.game_quit_popup_no, new View.OnClickListener() {
            public void onClick(View v) {
        		// Cleared so that a later onStop can show the pause dialog.
        		popup.cancel();
        		popup = null;
				// restart timer
        		globalTimer.resume();
    			localTimer.resume();                    
            }
        });            
        popup = d.create();
        popup.show();
    }
    
    public void launchPausePopup() {
    	// If the quit or bomb dialog is already open, no second dialog is added, though the timers
    	// are still paused by onStop.
    	if (popup == null) {
			CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
	        d.setTitle(R.string.game_in_pause).setMessage(R.string.game_in_pause_description).setCancelable(false);
	        d.setYesButton(R.string.game_resume, new View.OnClickListener() {
	            public void onClick(View v) {
	            	popup.cancel();
	            	popup = null;
					// continue timer
					globalTimer.resume();
					localTimer.resume();                    		
	            }
	        });
	        d.setNoButton(R.string.game_quit, new View.OnClickListener() {
	            public void onClick(View v) {
	            	popup = null;
	            	finish();	//finish activity
	            }
	        });
	        popup = d.create();
	        popup.show();
    	}
    }
    
	@Override
    public void onStop(){
        super.onStop();
        
		// Leaving the screen pauses play, and the player sees the pause dialog on return; the
		// timers resume only through its resume button.
		globalTimer.pause();
		localTimer.pause();
		launchPausePopup();
    }    
    
}
