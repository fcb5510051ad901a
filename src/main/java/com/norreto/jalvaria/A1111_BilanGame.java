/*
 * Builds the end-of-game summary screen. onCreate reads the finished game's history, score, game
 * and question types, bomb count and timings from the launching intent, records the game and best
 * score through ScoreMgr, and asks MedalsMgr for a medal analysis and MagnetsMgr for newly earned
 * magnets. It then fills the layout's text and image views. The fields stored in onCreate are read
 * later by getSentence1, getSentence2 and retry, so those depend on onCreate having run first.
 * Retry relaunches A111_GameActivity with the same two types, while goHome only finishes.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.jalvaria.common.ToastMagnetCustom;
import com.jalvaria.questions.Game;
import com.jalvaria.questions.MagnetsMgr;
import com.jalvaria.questions.MedalsMgr;
import com.jalvaria.questions.Question;
import com.jalvaria.questions.ScoreMgr;
import com.jalvaria.questionsGen.GabaritQuestionGen;

import java.util.ArrayList;
import java.util.List;



public class A1111_BilanGame extends Activity 
{
    List<Question> questionsHistory;
	long score;
	long bestScore;
	GabaritQuestionGen.QuestionType questionType;
	Game.GameType gameType;
	MedalsMgr.ScoreAnalyze scoreAnalysis;
	ScoreMgr scoreMgr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Set up our app
		//------------------
		// hide action bar 
		ActionBar actionBar = getActionBar();
		// Assumes the activity's theme supplies an action bar, because getActionBar returns null
		// without one.
		actionBar.hide();
		//------------------
		
		setContentView(R.layout.activity_a1111_bilan_game);
		
		// Close previous game activity
		closeGameActivity();
		
		
		// Get parcelable sent to the activity
		Intent intent = getIntent();
		// The launching intent must carry this array, and every element must be a Question,
		// because the loop below casts each one.
		Parcelable[] historyParcelables = intent.getParcelableArrayExtra("questionsHistory");
		
		// Convert parcelable to Question
		questionsHistory = new ArrayList<Question>();
		for(int i=0; i<historyParcelables.length; i++)
		{
		    questionsHistory.add((Question) historyParcelables[i]);
		}
		
		// Get score
		score = intent.getLongExtra("score", -1);
		
		// Get game type
		gameType = Game.GameType.values()[intent.getIntExtra("gameType", 0)];
		
		// Get Question type
		questionType = GabaritQuestionGen.QuestionType.values()[intent.getIntExtra("questionType", 0)];
		
		
		// Increment game's number
		scoreMgr = new ScoreMgr(this);
		// The play count is incremented before the best score is saved and read, so the stored
		// totals for this question and game type pair include the game just played.
		scoreMgr.increment(questionType, gameType);
		
		// Save & display best score
		scoreMgr.saveBest(score, questionType, gameType);
		// Read after saveBest, so the value reflects whatever saveBest stored for this score;
		// getSentence2 compares score against it.
		bestScore = scoreMgr.getBestScore(questionType, gameType);
		
		// Analyze score to get medals
		MedalsMgr medalsMgr = new MedalsMgr(this);
		scoreAnalysis = medalsMgr.analyzeScore(score, questionType, gameType);
		
		// ADD/REMOVE MAGNETS //
 		MagnetsMgr magnetsMgr = new MagnetsMgr(this);
		int bombUsed = intent.getIntExtra("bombUsed", 0);
		long bestTime = intent.getLongExtra("bestTime", -1);
		long bestRestTime = intent.getLongExtra("bestRestTime", -1);
		// Magnet counts are taken before and after analyzeGame, and their difference gives the
		// number of magnets this game earned, for example 3 before and 5 after gives 2.
		int beforeMagnets = magnetsMgr.getNOfMagnet();
		List<MagnetsMgr.MagnetType> newMagnets = magnetsMgr.analyzeGame(bombUsed, gameType, score, bestTime, bestRestTime);
		int afterMagnets = magnetsMgr.getNOfMagnet();
		newMagnets.clear();
		
		// Set button parameters
		Button bilanButton = findViewById(R.id.bilan_button);
		FontUtils.TypeFace(this, bilanButton);
		Button retryButton = findViewById(R.id.bilan_button_retry);
		FontUtils.TypeFace(this, retryButton);
		
		
		// Display question type name on screen
		TextView questionTypeView = findViewById(R.id.bilan_question_type);
		FontUtils.TypeFace(this, questionTypeView);
		GabaritQuestionGen datas = new GabaritQuestionGen(this);
		// The screen title comes from the question type's data delegate rather than the enum name.
		String qtDesc = datas.getDatas(this, questionType).getDelegate().getTitle();		
		questionTypeView.setText("Type : " + qtDesc);
		
		// Display game type name on screen
		Game g = new Game();
		// A fresh Game is used only to build the delegate for this question and game type pair and
		// read its title.
		String gtTitle = g.createDelegate(this, questionType, gameType).getTitle();
		TextView gameTypeView = findViewById(R.id.bilan_game_type);
		FontUtils.TypeFace(this, gameTypeView);
		gameTypeView.setText(gtTitle);
		
		
		// Display score on screen
		TextView scoreTextView = findViewById(R.id.bilan_score);
		FontUtils.TypeFace(this, scoreTextView);
		scoreTextView.setText("Score : " + String.valueOf(score));
		
		
		// Display best score on screen regarding the game type
		TextView bestScoreTextView = findViewById(R.id.bilan_best_score);
		FontUtils.TypeFace(this, bestScoreTextView);
		bestScoreTextView.setText("Meilleur : " + String.valueOf(bestScore));
		
		// Display medal following score
		ImageView trophyImg = findViewById(R.id.bilan_image_trophy);
		trophyImg.setImageResource(scoreAnalysis.getMedal());
		
		// Display sentences
		TextView sentence1 = findViewById(R.id.bilan_sentence_1);
		TextView sentence2 = findViewById(R.id.bilan_sentence_2);

		FontUtils.TypeFace(this, sentence1);
		FontUtils.TypeFace(this, sentence2);

		sentence1.setText(getSentence1());
		sentence2.setText(getSentence2());

		// SHOW NEW MAGNETS //
		int newMagnetsNumber = afterMagnets - beforeMagnets;
		// Two or more new magnets show the count appended to the plural message, exactly one shows
		// the singular message, and zero or a negative difference shows no toast.
		if(newMagnetsNumber > 1)
		{
			String message = getString(R.string.bilanGame_new_magnets_many) + String.valueOf(newMagnetsNumber);
			new ToastMagnetCustom(this, message, 2000).show();
		}
		else if(newMagnetsNumber == 1)
		{
			new ToastMagnetCustom(this, R.string.bilanGame_new_magnets_one, 2000).show();
		}
		
	}

	public void closeGameActivity() 
	{
		Intent intent = new Intent("close_game_activity");
		sendBroadcast(intent);
	}
	
	
	public void goHome(View view)
	{
		finish();
	}
	
	public void retry(View v)
	{
		// The types are passed by ordinal, matching how onCreate decodes them with
		// values()[ordinal], so enum order must stay the same on both sides.
		Intent intent = new Intent(this, A111_GameActivity.class);
		intent.putExtra("questionType", questionType.ordinal());
		intent.putExtra("gameType", gameType.ordinal());
		startActivity(intent);
		finish();
	}
	
	
	/**
	 * Maps the medal value 0 to 3 onto no-medal, bronze, silver or gold text; any other value
	 * keeps the no-medal default.
	 */
	public int getSentence1()
	{	
		int resId = R.string.bilan_no_medal;

		if(scoreAnalysis.getValue()==0)
		{
			resId = R.string.bilan_no_medal;
		}
		else if(scoreAnalysis.getValue()==1)
		{
			resId = R.string.bilan_bronze_medal;
		}
		else if (scoreAnalysis.getValue()==2)
		{
			resId = R.string.bilan_silver_medal;
		}
		else if (scoreAnalysis.getValue()==3)
		{
			resId = R.string.bilan_gold_medal;
		}
		return resId;
	}
	
	
	/**
	 * A score equal to the best counts as a best, so score 40 with best 40 gives the new-medal
	 * text when the medal changed and the best-score text otherwise, while score 30 with best 40
	 * gives the no-best text.
	 */
	public int getSentence2()
	{
		int resId = R.string.bilan_no_best_score;

		if(score >= bestScore)
		{
			if(scoreAnalysis.getMedalChanged())
			{
				resId = R.string.bilan_new_medal;
			}
			else 
			{
				resId = R.string.bilan_best_score;
			}
		}
		else 
		{
			resId = R.string.bilan_no_best_score;
		}
						
		return resId;
	}

}
