/*
 * Shows a searchable list of movies and lets the user switch each one on or off. Without an
 * ActorId extra it lists every movie by title; with one it lists the movies that actor is cast in
 * or directs. onCreate loads Movie records from MovieRepository, and onResume pairs each with its
 * state from InhibMovieMgr into delegates for AllMoviesListAdapter. Typing reruns the query and
 * swaps the adapter's data. Turning a movie off spends one "removers" credit kept in
 * MySharedPreferences and turning it on gives one back; when credits run out, a popup offers packs
 * bought through BuyUnlockGames, whose callback adds the credits.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvaria.adapters.AllMoviesListAdapter;
import com.jalvaria.adapters.AllMoviesListDelegate;
import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.BuyUnlockGames.BillResult;
import com.jalvaria.common.BuyUnlockGames.BillType;
import com.jalvaria.common.CustomAlertDialogBuilder;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.common.MySharedPreferences;
import com.jalvaria.common.ToastCustom;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;

import java.util.List;
import java.util.Locale;

public class A31_DisplayAllMovies extends Activity
{

	/**
	 * -1 means no actor was given, which selects the full title-ordered list with the search box;
	 * any other value is an actor id whose movies are shown under a title label instead.
	 */
	int                     ActorId                 = -1;
	ListView                listView;
	ProgressBar             spinner;
	/**
	 * Parallel to movies: entry i wraps movies.get(i) with its on/off state, and row views carry i
	 * as their tag, so both must be replaced together.
	 */
	AllMoviesListDelegate[] moviesList_data;
	private AllMoviesListAdapter adapter;
	EditText                searchText;
	BroadcastReceiver       broadcastReceiver;
	/**
	 * Set in toggleState to find the toggled movie. Its async callback finds the row again by the
	 * movie's id, since a search may have replaced the list in between.
	 */
	int currentPosition;

	InhibMovieMgr   inhibMovieMgr;
	MovieRepository movieRepository;
	List<Movie>     movies;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		setContentView(R.layout.activity_a31_display_all_movies);

		// get the settings from sharedPreferences
		settings = new MySharedPreferences(this);

		Bundle extras = getIntent().getExtras();
		if (extras == null)
		{
			ActorId = -1;
		}
		else
		{
			ActorId = extras.getInt("ActorId", -1);
		}

		listView = findViewById(R.id.display_movies_list);
		spinner = findViewById(R.id.display_movies_spinner);
		spinner.setVisibility(View.INVISIBLE);

		searchText = findViewById(R.id.display_movies_search);
		searchText.setText("");

		searchText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				// Every edit reruns the database query; clearing the box gives the pattern %% and
				// so matches every non-null title again.
				filterListByStr(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		inhibMovieMgr = new InhibMovieMgr(this);
		movieRepository = new MovieRepository(this);
		// The repository is opened only for the query below and closed right after, the same
		// open-query-close pattern filterListByStr repeats.
		movieRepository.Open();
		if (ActorId == -1)
		{
			listView.setFastScrollEnabled(true);
			// Sorting on LOWER of the current language's title column keeps upper and lower case
			// from splitting the order; a language key of "en" would give TITLE_EN.
			String OrderStr = "LOWER(TITLE_" + ISOConverter.getLanguageKey().toUpperCase(Locale.ENGLISH) + ")";
			movies = movieRepository.GetOrdered(-1, "", OrderStr, false);
			// The hint shows the total count, e.g. the filter label followed by " (120)" when 120
			// movies load.
			String hintText = getString(R.string.display_movies_filter) + " (" + String.valueOf(movies.size()) + ")";
			searchText.setHint(hintText);
		}
		else
		{
			ActorRepository actorRepository = new ActorRepository(this);
			actorRepository.Open();
			Actor actor = actorRepository.GetById(ActorId);
			actorRepository.Close();

			TextView title = findViewById(R.id.display_movies_label);
			FontUtils.TypeFace(this, title);
			title.setText("Films de " + actor.getName());

			// A movie matches when the actor's id is in any of the five cast columns or the
			// director column; ActorId is an int, so only digits enter the string.
			String whereStr = "CAST_1 = " + ActorId + " OR " + "CAST_2 = " + ActorId + " OR " + "CAST_3 = " + ActorId + " OR " + "CAST_4 = " + ActorId + " OR " + "CAST_5 = " + ActorId + " OR " + "DIRECTOR = " + ActorId;
			// Newest first, by the year column of the current language.
			String OrderStr = "YEAR_" + ISOConverter.getLanguageKey().toUpperCase(Locale.ENGLISH) + " DESC";
			movies = movieRepository.GetOrdered(-1, whereStr, OrderStr, false);
		}

		movieRepository.Close();
		// Only sized here; onResume fills it, so rows appear once the activity resumes.
		moviesList_data = new AllMoviesListDelegate[movies.size()];

		// The receiver unregisters itself when the close broadcast arrives, or at onDestroy.
		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// close if received any intent from any activities
				if (intent.getAction().equals("close_wiki_pages"))
				{
					unregisterReceiver(broadcastReceiver);
					// Nulling the field makes onDestroy skip a second unregister, which Android
					// rejects with IllegalArgumentException.
					broadcastReceiver = null;
					finish();
				}
			}
		};

		// Pairs with backPressed, which sends this action so each screen still listening finishes
		// at once.
		registerReceiver(broadcastReceiver, new IntentFilter("close_wiki_pages"));
		refreshHeader();

		callbackRemovers = new Handler.Callback()
		{
			public boolean handleMessage(Message msg)
			{
				// The billing message carries ordinals: arg1 indexes BillType and arg2 indexes
				// BillResult. Only the three remove-movie packs credit anything, and only on an OK
				// result.
				Boolean buyingOk = BillResult.values()[msg.arg2] == BillResult.OK;

				switch (BillType.values()[msg.arg1])
				{
					case BILLING_REMOVE_MOVIE_10:
						if (buyingOk)
							addRemovers(10);
						break;
					case BILLING_REMOVE_MOVIE_20:
						if (buyingOk)
							addRemovers(20);
						break;
					case BILLING_REMOVE_MOVIE_50:
						if (buyingOk)
							addRemovers(50);
						break;
					default:
						break;
				}
				return false;
			}
		};

		buyRemoveMovie = new BuyUnlockGames(this);

		removersIcon = findViewById(R.id.display_movies_removers);
		FontUtils.TypeFace(this, removersIcon);
		removersIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				buyRemovers();
			}
		});
	}

	/**
	 * Reads the stored count, defaulting to 5 when none is saved, adds amount and saves it; a
	 * negative amount spends, so a fresh install spending one stores 4.
	 */
	public void addRemovers(int amount)
	{
		int removers = settings.getInt("removers", 5);
		settings.putInt("removers", removers + amount);
		updateRemoversDisplay();
	}
	
	public void updateRemoversDisplay()
	{
		int removers = settings.getInt("removers", 5);
		removersIcon.setText(String.valueOf(removers));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilds every row with its current state from InhibMovieMgr each time the screen comes
		// to the front, then installs a fresh adapter in place of any previous one.
		for (int i = 0; i < movies.size(); i++)
		{
			Boolean movieState = inhibMovieMgr.getMovieState(movies.get(i).getId());
			moviesList_data[i] = new AllMoviesListDelegate(movies.get(i), movieState);
		}
		adapter = new AllMoviesListAdapter(this, R.layout.movies_list_delegate, moviesList_data);
		listView.setAdapter(adapter);
		
		updateRemoversDisplay();
	}

	public void buyRemovers()
	{
		launchRemoverPopup();
	}

	public void refreshHeader()
	{
		Button backB = findViewById(R.id.display_movies_back);
		FontUtils.TypeFace(this, backB);
		TextView title = findViewById(R.id.display_movies_label);

		if (ActorId == -1)
		{
			searchText.setVisibility(View.VISIBLE);
			title.setVisibility(View.INVISIBLE);
		}
		else
		{
			searchText.setVisibility(View.INVISIBLE);
			title.setVisibility(View.VISIBLE);
		}

		backB.setVisibility(View.VISIBLE);
	}

	public void filterListByStr(String filter)
	{
		// double the quotes so the filter stays inside the quoted LIKE pattern
		String escapedFilter = String.valueOf(filter).replace("\"", "\"\"");
		String whereStr = "TITLE_" + ISOConverter.getLanguageKey().toUpperCase(Locale.ENGLISH) + " LIKE \"%" + escapedFilter + "%\" OR " + "ORIGINAL_TITLE LIKE \"%" + escapedFilter + "%\"";
		String OrderStr = "LOWER (TITLE_" + ISOConverter.getLanguageKey().toUpperCase(Locale.ENGLISH) + ")";
		movieRepository.Open();
		movies = movieRepository.GetOrdered(-1, whereStr, OrderStr, false);
		movieRepository.Close();
		// Both movies and moviesList_data are replaced together, so click positions and toggle
		// tags keep pointing at the same movie.
		moviesList_data = new AllMoviesListDelegate[movies.size()];

		for (int i = 0; i < movies.size(); i++)
		{
			Boolean movieState = inhibMovieMgr.getMovieState(movies.get(i).getId());
			moviesList_data[i] = new AllMoviesListDelegate(movies.get(i), movieState);
		}
		// The adapter is created in onResume; the watcher is attached only after setText("") in
		// onCreate, so that initial clear never reaches here while adapter is still null.
		adapter.setDatas(moviesList_data);
		adapter.notifyDataSetChanged();
	}

	public void movieClick(View view)
	{
		// The row's tag holds its index into movies as text.
		int position = Integer.parseInt(view.getTag().toString());

		Intent intent = new Intent(this, A32_DisplayAllActors.class);
		intent.putExtra("MovieId", movies.get(position).getId());
		startActivity(intent);
		this.overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);
	}

	public void toggleState(View view)
	{
		CheckBox cb = (CheckBox) view;

		// While an earlier change is still being applied, the click is undone by flipping the box
		// back, and a short wait toast shows.
		if (inhibMovieMgr.getIsWorking())
		{
			cb.setChecked(!cb.isChecked());
			new ToastCustom(this, R.string.common_wait, R.drawable.square_color_green, 500).show();
		}
		else
		{
			currentPosition = Integer.parseInt(cb.getTag().toString());
			final int movieId = movies.get(currentPosition).getId();
			// Read before the change: true means the movie is currently on, so this click turns it
			// off.
			Boolean movieState = inhibMovieMgr.getMovieState(movieId);
			Handler.Callback callback = new Handler.Callback()
			{
				public boolean handleMessage(Message msg)
				{

					// The result may arrive off the UI thread, so the view work is posted to it.
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							spinner.setVisibility(View.INVISIBLE);
							// find the movie and set its state

							for (int i = 0; i < movies.size(); i++)
								if (movies.get(i).getId() == movieId)
									moviesList_data[i] = new AllMoviesListDelegate(movies.get(i), inhibMovieMgr.getMovieState(movieId));
							adapter.setDatas(moviesList_data);
							adapter.notifyDataSetChanged();
						}
					});
					return false;
				}
			};

			if (movieState)
			{ // the movie is actually used, disable it => remover--
				// With no credit left, the box is checked again so it matches the unchanged state,
				// and the purchase popup opens instead.
				if (settings.getInt("removers", 5) > 0)
				{
					addRemovers(-1);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							spinner.setVisibility(View.VISIBLE);
						}
					});
					inhibMovieMgr.setMovieState(movieId, false, callback);
				}
				else
				{
					cb.setChecked(true);
					launchRemoverPopup();
				}
			}
			else
			{ // the movie is NOT used, enable it => remover++
				// Turning a movie back on refunds the credit, so off then on leaves the count
				// where it started.
				addRemovers(1);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						spinner.setVisibility(View.VISIBLE);
					}
				});
				inhibMovieMgr.setMovieState(movieId, true, callback);
			}
		}
	}

	public void backPressed(View view)
	{
		Intent intent = new Intent("close_wiki_pages");
		// Every screen registered for this action finishes, this one included.
		sendBroadcast(intent);
	}
	
	// ///////////////////// PURCHASE AND BILLING /////////////////////
	BuyUnlockGames buyRemoveMovie;
	TextView removersIcon;

	Dialog popup;
	MySharedPreferences settings;
	Handler.Callback callbackRemovers;

	private void launchRemoverPopup()
	{
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		d.setTitle(R.string.list_movies_buy_removers);
		String[] strings = { 
				this.getString(R.string.list_movies_buy_removers_10), 
				this.getString(R.string.list_movies_buy_removers_20),
				this.getString(R.string.list_movies_buy_removers_50) };
		d.setNeutralButton(R.string.common_cancel, new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.cancel();
			}
		});
		d.setAdapter(strings, new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The chosen pack is found by comparing the tapped row's text with the three pack
				// strings.
				String strName = (String) ((TextView) view.findViewById(R.id.popup_list_adapter_textView)).getText();
				popup.cancel();
				// The limit uses InhibMovieMgr's count, not the stored removers credit: at 400 the
				// 10 pack gives 410 > 405 and the can't-buy popup shows, while the 50 pack is
				// refused from 356 upward.
				int currentRemovers = inhibMovieMgr.getMoviesInhibers();
				
				if (strName.equals(A31_DisplayAllMovies.this.getString(R.string.list_movies_buy_removers_10)))
				{
					if (currentRemovers + 10 > 405)
						launchCantBuyPopup();
					else
						buyRemoveMovie.purchase(BillType.BILLING_REMOVE_MOVIE_10, callbackRemovers);
				}
				else if (strName.equals(A31_DisplayAllMovies.this.getString(R.string.list_movies_buy_removers_20)))
				{
					if (currentRemovers + 20 > 405)
						launchCantBuyPopup();
					else
						buyRemoveMovie.purchase(BillType.BILLING_REMOVE_MOVIE_20, callbackRemovers);
				}
				else if (strName.equals(A31_DisplayAllMovies.this.getString(R.string.list_movies_buy_removers_50)))
				{
					if (currentRemovers + 50 > 405)
						launchCantBuyPopup();
					else
						buyRemoveMovie.purchase(BillType.BILLING_REMOVE_MOVIE_50, callbackRemovers);
				}
			}
		});
		// popup is shared with launchCantBuyPopup, so each cancel button closes whichever dialog
		// was shown last.
		popup = d.create();
		popup.show();
	}
	
	private void launchCantBuyPopup()
	{
		CustomAlertDialogBuilder d = new CustomAlertDialogBuilder(this, R.layout.popup_desc_yes_no);
		d.setTitle(R.string.list_movies_buy_removers_cant_title);
		d.setMessage(R.string.list_movies_buy_removers_cant_label).setCancelable(false);
		d.setYesButton(R.string.common_ok, new android.view.View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup.cancel();
			}
		});
		popup = d.create();
		popup.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Pass on the activity result to the helper for handling
		if (!buyRemoveMovie.getMHelper().handleActivityResult(requestCode, resultCode, data))
		{
			// not handled by the billing helper, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);

		// release the billing helper
		if (buyRemoveMovie.getMHelper() != null)
		{
			// The helper is disposed and cleared so nothing else uses it after the activity is
			// gone.
			buyRemoveMovie.getMHelper().dispose();
			buyRemoveMovie.setMHelper(null);
		}
	}

	// ////////////////////////////////////////////////

	@Override
	public void onBackPressed()
	{
		// Unlike backPressed, this finishes only this screen, with the reverse slide animation.
		finish();
		this.overridePendingTransition(R.anim.translation_left_to_center, R.anim.translation_center_to_right);
	}
}
