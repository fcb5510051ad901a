/*
 * Lists actors and opens the movie list of the one tapped. Without a MovieId extra it shows every
 * actor by name with a search box; with one it shows that movie's cast followed by its director.
 * onCreate loads Actor records from ActorRepository, and onResume pairs each with its state from
 * InhibMovieMgr into AllActorsListDelegate rows. Typing reruns a name query and swaps the
 * adapter's data. A "close_wiki_pages" broadcast from either screen's back button finishes each
 * screen still registered.
 */
package com.norreto.jalvaria;

import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaria.adapters.AllActorsListAdapter;
import com.jalvaria.adapters.AllActorsListDelegate;
import com.jalvaria.common.FontUtils;
import com.jalvaria.common.ISOConverter;
import com.jalvaria.common.InhibMovieMgr;
import com.jalvaria.moviesDb.Actor;
import com.jalvaria.moviesDb.ActorRepository;
import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;

import java.util.ArrayList;
import java.util.List;

public class A32_DisplayAllActors extends Activity
{

	/**
	 * -1 selects the full name-ordered list with search; any other value is a movie id whose cast
	 * is shown under a title label.
	 */
	int                     MovieId                 = -1;
	ListView                listView;
	AllActorsListDelegate[] actorsList_data;
	private AllActorsListAdapter adapter;
	EditText                searchText;
	BroadcastReceiver       broadcastReceiver;

	InhibMovieMgr   inhibMovieMgr;
	ActorRepository actorRepository;
	List<Actor>     actors;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.hide();

		setContentView(R.layout.activity_a32_display_all_actors);

		Bundle extras = getIntent().getExtras();
		if (extras == null)
		{
			MovieId = -1;
		}
		else
		{
			MovieId = extras.getInt("MovieId", -1);
		}

		searchText = findViewById(R.id.display_actors_search);
		searchText.setText("");

		searchText.addTextChangedListener(new TextWatcher()
		{
			public void afterTextChanged(Editable s)
			{
				filterListByStr(s.toString());
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		});

		listView = findViewById(R.id.display_actors_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				Intent intent = new Intent(A32_DisplayAllActors.this, A31_DisplayAllMovies.class);
				// position indexes actors as last loaded; filterListByStr replaces actors and the
				// adapter data together, so a tap after a search opens the actor that was shown.
				intent.putExtra("ActorId", actors.get(position).getId());
				startActivity(intent);
				A32_DisplayAllActors.this.overridePendingTransition(R.anim.translation_right_to_center, R.anim.translation_center_to_left);
			}
		});

		inhibMovieMgr = new InhibMovieMgr(this);

		actorRepository = new ActorRepository(this);
		actorRepository.Open();
		if (MovieId == -1)
		{
			listView.setFastScrollEnabled(true);
			String orderStr = "LOWER(NAME)";
			actors = actorRepository.GetOrdered(-1, "", orderStr, false);
			String hintText = getString(R.string.display_movies_filter) + " (" + String.valueOf(actors.size()) + ")";
			searchText.setHint(hintText);
		}
		else
		{
			// In movie mode the list is built by hand rather than by one query.
			actors = new ArrayList<Actor>();

			MovieRepository movieRepository = new MovieRepository(this);
			movieRepository.Open();
			Movie movie = movieRepository.GetById(MovieId);
			movieRepository.Close();

			TextView title = findViewById(R.id.display_actors_label);
			title.setText("Cast de " + movie.getTitle(ISOConverter.getLanguageKey()));

			ArrayList<Integer> cast = movie.getCastFull();
			int director = movie.getDirector();

			// The director is appended after the cast; the ids are not deduplicated, so a director
			// who is also in the cast appears twice.
			cast.add(director);
			for (int i = 0; i < cast.size(); i++)
			{
				// One lookup per id, keeping the order of cast then director.
				actors.add(actorRepository.GetById(cast.get(i)));
			}
		}

		actorRepository.Close();
		// Only sized here; onResume fills it with states.
		actorsList_data = new AllActorsListDelegate[actors.size()];

		broadcastReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// close if received any intent from any activities
				if (intent.getAction().equals("close_wiki_pages"))
				{
					unregisterReceiver(broadcastReceiver);
					// Cleared so onDestroy does not unregister a second time.
					broadcastReceiver = null;
					finish();
				}
			}
		};

		registerReceiver(broadcastReceiver, new IntentFilter("close_wiki_pages"));
		refreshHeader();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Each resume recomputes every actor's state and installs a fresh adapter.
		for (int i = 0; i < actors.size(); i++)
		{
			Boolean actorState = inhibMovieMgr.getActorState(actors.get(i).getId());
			actorsList_data[i] = new AllActorsListDelegate(actors.get(i), actorState);
		}
		adapter = new AllActorsListAdapter(this, R.layout.actors_list_delegate, actorsList_data);
		listView.setAdapter(adapter);
	}

	public void refreshHeader()
	{
		Button backB = findViewById(R.id.display_actors_back);
		FontUtils.TypeFace(this, backB);
		TextView title = findViewById(R.id.display_actors_label);
		FontUtils.TypeFace(this, title);

		if (MovieId == -1)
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
		// Quotes are doubled above so the text stays inside the pattern; typing ab gives NAME LIKE
		// "%ab%".
		String whereStr = "NAME LIKE \"%" + escapedFilter + "%\"";
		String orderStr = "LOWER(NAME)";
		actorRepository.Open();
		actors = actorRepository.GetOrdered(-1, whereStr, orderStr, false);
		actorRepository.Close();
		actorsList_data = new AllActorsListDelegate[actors.size()];

		for (int i = 0; i < actors.size(); i++)
		{
			Boolean actorState = inhibMovieMgr.getActorState(actors.get(i).getId());
			actorsList_data[i] = new AllActorsListDelegate(actors.get(i), actorState);
		}
		// Relies on the adapter created in onResume; the watcher is attached after the initial
		// setText(""), so that clear never calls here early.
		adapter.setDatas(actorsList_data);
		adapter.notifyDataSetChanged();
	}

	public void backPressed(View view)
	{
		Intent intent = new Intent("close_wiki_pages");
		// Every screen registered for this action finishes, this one included.
		sendBroadcast(intent);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (broadcastReceiver != null)
			unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onBackPressed()
	{
		finish();
		this.overridePendingTransition(R.anim.translation_left_to_center, R.anim.translation_center_to_right);
	}
}
