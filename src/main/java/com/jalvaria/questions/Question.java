/*
 * Holds one quiz question: the constructor passes its type and the three repositories to
 * GabaritQuestionGen and keeps the layout type, description and Bundle that the generator
 * produces. The question moves between Android components as a Parcelable. The two types are
 * written as enum ordinals, followed by the description and the Bundle. The Activity is not
 * written, so a Question rebuilt from a Parcel has it null. getEffect maps the layout type to the
 * picture effect to apply.
 */
package com.jalvaria.questions;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.GenreRepository;
import com.jalvaria.moviesDb.MovieRepository;
import com.jalvaria.questionsGen.GabaritQuestionGen;
import com.jalvaria.questionsGen.GabaritQuestionGen.QuestionType;

public class Question implements Parcelable {
	private QuestionType type;
	private QuestionType typeForLayout;
	private String description;
	private Bundle priv;
	private Activity activity;

	public Question() {

	}

	public Question(Activity activity, QuestionType type,
			MovieRepository mr, ActorRepository ar, GenreRepository gr) {
		this.activity = activity;
		this.type = type;
		GabaritQuestionGen datas = new GabaritQuestionGen(
				this.activity, type, mr, ar, gr);
		// type stays the type that was passed in, while the layout type comes from the generator;
		// getEffect and getTypeForLayout read only this value.
		typeForLayout = datas.getTypeforLayout();
		description = datas.getDesc();
		priv = datas.getPriv();

	}

	public Question(Parcel in) {
		// reconstruct from parcel
		type = GabaritQuestionGen.QuestionType.values()[in.readInt()];
		// Reads must follow the order used by writeToParcel: type ordinal, layout ordinal,
		// description, Bundle. An ordinal outside values() throws ArrayIndexOutOfBoundsException.
		typeForLayout = GabaritQuestionGen.QuestionType.values()[in.readInt()];
		description = in.readString();
		priv = in.readBundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type.ordinal());
		dest.writeInt(typeForLayout.ordinal());
		dest.writeString(description);
		dest.writeBundle(priv);
	}

	public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
		public Question createFromParcel(Parcel in) {
			return new Question(in);
		}

		public Question[] newArray(int size) {
			return new Question[size];
		}
	};

	public Question getQuestion() {
		return this;
	}

	public String toString() {
		return description + " -> " + priv.toString();
	}

	public String getDescription() {
		return description;
	}

	public Bundle getPriv() {
		return priv;
	}

	public QuestionType getType() {
		return type;
	}
	
	public QuestionType getTypeForLayout(){
		return typeForLayout;
	}
	
	public PicEffect getEffect(){
		// Only the poster question types get an effect. POSTER_MOVIE and POSTER_POSTER both blur,
		// and every other type gets NONE. A RANDOM question takes the effect of the type it drew.
		return typeForLayout==QuestionType.POSTER_MOVIE_MOSAIC?PicEffect.MOSAIC_1:(typeForLayout==QuestionType.POSTER_POSTER_MOSAIC?PicEffect.MOSAIC_4:(typeForLayout==QuestionType.POSTER_MOVIE?PicEffect.BLUR:(typeForLayout==QuestionType.POSTER_POSTER?PicEffect.BLUR:PicEffect.NONE)));
	}

	public enum PicEffect {
		NONE, BLUR, MOSAIC_1, MOSAIC_4;
	}
}
