/*
 * Fills the game screen for one question and checks the player's pick. getLayout picks the layout
 * resource for a question type and must run before fillQuestionLayout. That method switches on the
 * layout to decide which views are looked up and filled; any other layout fills nothing. Pictures
 * go through loadPic, which applies blur at once but, for mosaics, only creates Mosaic objects
 * bound to the picture layouts. generateEffect draws those squares afterwards, and checkAnswer
 * relies on the question stored by fillQuestionLayout.
 */
package com.jalvaria.questions;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.jalvaria.picEffects.Mosaic;
import com.jalvaria.questions.Question.PicEffect;
import com.jalvaria.questionsGen.GabaritQuestionGen;
import com.norreto.jalvaria.R;

public class GameLayouts {
	/**
	 * Resource id of the layout last returned by getLayout; fillQuestionLayout switches on it.
	 */
	private int currentLayout;
	private Question currentQuestion;
	private Activity activity;

	// 4 choices
	TextView desc;
	Button b1,b2,b3,b4;
	// 1 image + 4 choices
	ImageView image;
	/**
	 * Holds the single picture; a MOSAIC_1 effect scatters its squares over it.
	 */
	RelativeLayout imageLayout;
	// 4 images
	ImageView img1,img2,img3,img4;
	/**
	 * Layouts holding the four pictures; loadPic binds MOSAIC_4 mosaics to them.
	 */
	RelativeLayout imgL1,imgL2,imgL3,imgL4;
	// mosaics
	Mosaic mosaic,mosaic1,mosaic2,mosaic3,mosaic4;

	public GameLayouts(Activity activity) {
		this.activity = activity;
	}

	public int getLayout(GabaritQuestionGen.QuestionType qType) {
		currentLayout = new GabaritQuestionGen(activity,qType).getLayout();
		return currentLayout;
	}

	public Question getCurrentQuestion() {
		return currentQuestion;
	}

	/**
	 * Draws only after loadPic has created the mosaics for the same effect, so it belongs after
	 * fillQuestionLayout for that question. Each call adds more squares on top of any already
	 * there.
	 */
	public void generateEffect(Question q) {
		PicEffect effect = q.getEffect();

		if (effect == PicEffect.MOSAIC_1) {
			mosaic.generateMosaic();
		} else if (effect == PicEffect.MOSAIC_4) {
			mosaic1.generateMosaic();
			mosaic2.generateMosaic();
			mosaic3.generateMosaic();
			mosaic4.generateMosaic();				
		}
	}

	public void fillQuestionLayout(Question q) {
		currentQuestion = q;
		switch (currentLayout) {
		case R.layout.game_layout_00_4_choices:
			desc = (TextView) activity.findViewById(R.id.question_description);
			b1 = (Button) activity.findViewById(R.id.question_button_1);
			b2 = (Button) activity.findViewById(R.id.question_button_2);
			b3 = (Button) activity.findViewById(R.id.question_button_3);
			b4 = (Button) activity.findViewById(R.id.question_button_4);
			
			desc.setText(q.getDescription());
			FontUtils.TypeFace(activity, desc);
			
			// Button 1 shows prop0, and so on up to button 4 with prop3; checkAnswer maps the same
			// button back to index 0 to 3.
			b1.setText(q.getPriv().getString("prop0"));
			FontUtils.TypeFace(activity, b1);
			
			b2.setText(q.getPriv().getString("prop1"));
			FontUtils.TypeFace(activity, b2);
			
			b3.setText(q.getPriv().getString("prop2"));
			FontUtils.TypeFace(activity, b3);
			
			b4.setText(q.getPriv().getString("prop3"));
			FontUtils.TypeFace(activity, b4);
			
			break;
	
		case R.layout.game_layout_01_1_poster_4_choices:
			desc = (TextView) activity.findViewById(R.id.question_description);
			
			b1 = (Button) activity.findViewById(R.id.question_button_1);
			b2 = (Button) activity.findViewById(R.id.question_button_2);
			b3 = (Button) activity.findViewById(R.id.question_button_3);
			b4 = (Button) activity.findViewById(R.id.question_button_4);
			image = (ImageView) activity.findViewById(R.id.question_image);
			// Looked up before loadPic, because a MOSAIC_1 effect binds its Mosaic to this layout.
			imageLayout = (RelativeLayout) activity.findViewById(R.id.question_image_layout);

			String picPath = q.getPriv().getString("imagePath");
			loadPic(q.getPriv().getString("image"),image,picPath,q.getEffect());

			desc.setText(q.getDescription());
			FontUtils.TypeFace(activity, desc);
			
			b1.setText(q.getPriv().getString("prop0"));
			FontUtils.TypeFace(activity, b1);
			
			b2.setText(q.getPriv().getString("prop1"));
			FontUtils.TypeFace(activity, b2);
			
			b3.setText(q.getPriv().getString("prop2"));
			FontUtils.TypeFace(activity, b3);
			
			b4.setText(q.getPriv().getString("prop3"));
			FontUtils.TypeFace(activity, b4);
			
			break;
		
		case R.layout.game_layout_02_4_posters:
			desc = (TextView) activity.findViewById(R.id.question_description);
			img1 = (ImageView) activity.findViewById(R.id.question_image_1);
			img2 = (ImageView) activity.findViewById(R.id.question_image_2);
			img3 = (ImageView) activity.findViewById(R.id.question_image_3);
			img4 = (ImageView) activity.findViewById(R.id.question_image_4);
			
			// Found before the pictures load below, since loadPic hands these layouts to the
			// MOSAIC_4 mosaics.
			imgL1 = (RelativeLayout) activity.findViewById(R.id.question_image_1_layout);
			imgL2 = (RelativeLayout) activity.findViewById(R.id.question_image_2_layout);
			imgL3 = (RelativeLayout) activity.findViewById(R.id.question_image_3_layout);
			imgL4 = (RelativeLayout) activity.findViewById(R.id.question_image_4_layout);
			
			desc.setText(q.getDescription());
			FontUtils.TypeFace(activity, desc);
			
			String picPath2 = q.getPriv().getString("imagePath");
			// For MOSAIC_4, each of these four calls recreates all four mosaics, and
			// generateEffect uses the set from the last call.
			loadPic(q.getPriv().getString("img1"),img1,picPath2,q.getEffect());
			loadPic(q.getPriv().getString("img2"),img2,picPath2,q.getEffect());
			loadPic(q.getPriv().getString("img3"),img3,picPath2,q.getEffect());
			loadPic(q.getPriv().getString("img4"),img4,picPath2,q.getEffect());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Loads a picture with no effect, so no mosaic field is touched.
	 */
	public void loadPic(String source, ImageView dest, String path){
		loadPic(source,dest,path, PicEffect.NONE);
	}
	
	public void loadPic(String source,ImageView dest,String path,PicEffect effect){
		// The path is joined by plain string concatenation after the app's files directory, so
		// path must supply its own separators. For example, "/pics/" and "a.jpg" give
		// filesDir/pics/a.jpg.
		String file = activity.getApplicationContext().getFilesDir()+path+source;
		// createFromPath closes the file once read. A missing or unreadable picture gives null and
		// shows the placeholder, so the effect below still has a bitmap and builds its mosaic.
		Drawable d = Drawable.createFromPath(file);
		if (d == null)
			d = activity.getResources().getDrawable(R.drawable.placeholder);
		
		// Blur shows a newly built bitmap. The mosaic cases keep the original picture and only
		// prepare squares that generateEffect adds later.
		if (effect==PicEffect.BLUR){
			Bitmap bitmapMaster = ((BitmapDrawable)d).getBitmap();
			Bitmap bmBlur = getBlurBitmap(bitmapMaster);
			dest.setImageBitmap(bmBlur);
		}
		else if (effect==PicEffect.MOSAIC_1) { // mosaic 1
			mosaic = new Mosaic(activity,imageLayout,effect);
			dest.setImageDrawable(d);
		}
		else if (effect==PicEffect.MOSAIC_4) { // mosaic 4
			mosaic1 = new Mosaic(activity,imgL1,effect);
			mosaic2 = new Mosaic(activity,imgL2,effect);
			mosaic3 = new Mosaic(activity,imgL3,effect);
			mosaic4 = new Mosaic(activity,imgL4,effect);
			dest.setImageDrawable(d);
		}
		else {
			dest.setImageDrawable(d);
		}
	}
	
	public boolean checkAnswer(View view) {
		GameAnswerMgmt gameAnswerMgmt = new GameAnswerMgmt(currentQuestion);
		int answer=0;

		// A button and a picture in the same position give the same index; any other view id keeps
		// 0.
		switch (view.getId()) {
		case R.id.question_button_1:
		case R.id.question_image_1:
			answer = 0;
			break;
		case R.id.question_button_2:
		case R.id.question_image_2:
			answer = 1;
			break;
		case R.id.question_button_3:
		case R.id.question_image_3:
			answer = 2;
			break;
		case R.id.question_button_4:
		case R.id.question_image_4:
			answer = 3;
			break;
		}

		return gameAnswerMgmt.isThisAnswerGood(answer);
	}
	
	/**
	 * Box blur: each output pixel is the average of the 5 by 5 block centred on it, with
	 * coordinates clamped to the edges. A channel sum is at most 25*255 = 6375 before dividing by
	 * 25. It makes 25 getPixel calls per pixel.
	 */
	public Bitmap getBlurBitmap(Bitmap src){
		int intColor, r,g,b,alpha;
		int w = src.getWidth();
		int h = src.getHeight();
		Bitmap blurBitmap=Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				r = 0;
				g = 0;
				b = 0;
				alpha =0;
				for(int xk = 0; xk < 5; xk++) {
					for(int yk = 0; yk < 5; yk++){
						int px = x + xk - 2;
						int py = y + yk - 2;
						// At x = 0 the offsets -2, -1 and 0 all clamp to column 0, so that column
						// enters the average three times per row.
						if(px<0)
							px=0;
						else if(px>=w)
							px=w-1;
						if(py<0)
							py=0;
						else if(py >= h)
							py=h-1;
						intColor = src.getPixel(px,py);
						r += Color.red(intColor);
						g += Color.green(intColor);
						b += Color.blue(intColor);
						alpha += Color.alpha(intColor);
					}
				}
				// Integer division truncates: a red sum of 6374 gives 254.
				r /= 5*5;
				g /= 5*5;
				b /= 5*5;
				alpha /= 5*5;
				blurBitmap.setPixel(x, y, Color.argb(alpha, r, g, b));
			 }
		}
		return blurBitmap;
	}

	
	
}
