/*
 * Tracks which movies the player has excluded and which actors and directors follow from that.
 * Each flag is an encrypted boolean stored under "inhib/Movie/<id>" or "inhib/Actor/<id>", and a
 * flag that is true or absent means enabled. Changing a movie saves its flag, then recomputes that
 * movie's people on a background thread before calling back. Other methods scan every stored key
 * to count excluded movies against a purchase cap, or to build SQL filter fragments.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jalvaria.moviesDb.Movie;
import com.jalvaria.moviesDb.MovieRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InhibMovieMgr {

	private MySharedPreferences settings;
	private MovieRepository movieRepository;
	/**
	 * Upper limit on the total that canBuy compares against.
	 */
	public final int MAX_REMOVERS = 405;
	public InhibThread inhibThread;
	
	/**
	 * Reports false until a movie state change has started an update.
	 */
	public Boolean getIsWorking() {
		return (inhibThread == null) ? false : inhibThread.isWorking;
	}
	
	public InhibMovieMgr(Activity param_activity) {
		settings = new MySharedPreferences(param_activity);
		movieRepository = new MovieRepository(param_activity);
	}
	
	private String generateMovieString(int id)
	{
		return "inhib/Movie/"+String.valueOf(id);
	}
	
	private String generateActorString(int id)
	{
		return "inhib/Actor/"+String.valueOf(id);
	}
	
	/**
	 * The flag is saved before the thread starts, so the recomputation already sees the new state.
	 * The callback runs on the background thread, not the UI thread.
	 */
	public void setMovieState(int id, Boolean b, Handler.Callback cb)
	{
		String key = generateMovieString(id);
		settings.putBoolean(key, b);
		inhibThread = new InhibThread(id, b, cb);
		inhibThread.run();
	}
	
	private void setActorState(int id, Boolean b)
	{
		String key = generateActorString(id);
		settings.putBoolean(key, b);
	}
	
	public Boolean getMovieState(int id)
	{
		String key = generateMovieString(id);
		return settings.getBoolean(key, true);
	}
	
	public Boolean getActorState(int id)
	{
		String key = generateActorString(id);
		return settings.getBoolean(key, true);
	}
	
	/**
	 * Gathers the cast plus the director, then recomputes each person's flag from all the movies
	 * they appear in. The repository is opened here and closed at the end.
	 */
	private void updateActors(int MovieId, Boolean state)
	{
		movieRepository.Open();
		Movie movie = movieRepository.GetById(MovieId);
		
		ArrayList<Integer> movieCast = movie.getCastFull();
		
		ArrayList<Integer> fullCast = new ArrayList<Integer>();
		int i;
		for(i=0; i<movieCast.size() ; i++)
		{
			fullCast.add(movieCast.get(i));
		}
		fullCast.add(movie.getDirector());
		
		// Pour chaque acteur du film
		for (i=0 ; i<fullCast.size() ; i++)
		{
			int actorId = fullCast.get(i);
			setActorState(actorId, isActorShouldBeInhib(actorId));
		}
			
		
		movieRepository.Close();
	}
	
	/**
	 * Returns true, meaning keep the person enabled, as soon as any movie with them as cast or
	 * director is enabled. For example, in movies 3 and 7 with only 3 disabled, movie 7 has no
	 * key, reads true, and the person stays enabled.
	 */
	private Boolean isActorShouldBeInhib(int actorId)
	{
		String whereStr = 
			"CAST_1 = "+actorId+" OR "+
			"CAST_2 = "+actorId+" OR "+
			"CAST_3 = "+actorId+" OR "+
			"CAST_4 = "+actorId+" OR "+
			"CAST_5 = "+actorId+" OR "+
			"DIRECTOR = "+actorId;
		
		List<Movie> movies = movieRepository.GetOrdered(-1, whereStr, "", false);
		
		// Pour chaque film dans lequel joue cet acteur
		for (int i=0 ; i<movies.size() ; i++)
		{
			int movieId = movies.get(i).getId();
			// Si ce film n'est pas inhib, l'acteur ne devra pas être inhiber
			if (getMovieState(movieId))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Clears both movie and actor flags, so every entry reverts to enabled.
	 */
	public void resetAll()
	{
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
		{
		    String key =  entry.getKey();
			String[] keys = key.split("/"); 
			if (keys[0].equals("inhib"))
			{
				settings.remove(key);
			}
		}
	}
	
	/**
	 * Bill types not listed here count as 0.
	 */
	public int howMany(BuyUnlockGames.BillType type)
	{
		int i = 0;
		
		switch(type)
		{
			case BILLING_REMOVE_MOVIE_10:
				i = 10;
				break;
			case BILLING_REMOVE_MOVIE_20:
				i = 20;
				break;
			case BILLING_REMOVE_MOVIE_50:
				i = 50;
				break;
			default:
				break;
		}
		
		return i;
	}
	
	/**
	 * For example, a base of 5 plus 3 disabled movies gives 8, and buying 50 gives 58, which is
	 * within 405, so this returns true.
	 */
	public Boolean canBuy(BuyUnlockGames.BillType type)
	{
		int currentRemovers = getMoviesInhibers();
		
		return (currentRemovers+howMany(type) > MAX_REMOVERS) ? false : true;
	}
	
	/**
	 * Starts from the stored "removers" value, defaulting to 5, and adds one per movie flag set to
	 * false. Actor flags are not counted.
	 */
	public int getMoviesInhibers()
	{
		int sol = settings.getInt("removers", 5);
		
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
		{
			String key =  entry.getKey();
			String[] keys = key.split("/"); 
			if (keys[0].equals("inhib"))
			{
				if (keys[1].equals("Movie"))
				{
					if (!settings.getBoolean(key, true))
						sol++;
					else
						continue;
				}
				else // Actor
				{
					continue;
				}
			}
				
		}
		
		return sol;
	}
	
	/**
	 * Produces a WHERE fragment such as "ID != 12 AND ID != 40" from the movie flags set to false,
	 * or an empty string when there are none. The order follows the preference map's iteration.
	 */
	public String generateDbInhibitionMovies()
	{
		String sol = "";
		Boolean first = true;
		
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
		{
		    String key =  entry.getKey();
			String[] keys = key.split("/"); 
			
			if (keys[0].equals("inhib"))
			{
				if (keys[1].equals("Movie"))
				{
					if (!settings.getBoolean(key, true))
					{
						if (first)
							sol += "ID != "+keys[2];
						else
							sol += " AND ID != "+keys[2];
						first = false;
					}
					else
						continue;
				}
				else // Actor
				{
					continue;
				}
			}
				
		}
		return sol;
	}
	
	/**
	 * Same as the movie version, but built from the actor flags set to false.
	 */
	public String generateDbInhibitionActors()
	{
		String sol = "";
		Boolean first = true;
		
		for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
		{
		    String key =  entry.getKey();
			String[] keys = key.split("/"); 
			
			if (keys[0].equals("inhib"))
			{
				if (keys[1].equals("Actor"))
				{
					if (!settings.getBoolean(key, true))
					{
						if (first)
							sol += "ID != "+keys[2];
						else
							sol += " AND ID != "+keys[2];
						first = false;
					}
					else
						continue;
				}
				else // Movie
				{
					continue;
				}
			}
				
		}
		return sol;
	}
	
	/**
	 * Not a Thread itself: each call to run spawns a new Thread.
	 */
	public class InhibThread
	{
		int id;
	    Boolean state;
	    Handler.Callback callback;
	    Boolean isWorking;
	    
		public InhibThread(int param_id, Boolean param_state, Handler.Callback param_callback)
		{
			id = param_id;
			state = param_state;
			callback = param_callback;
			isWorking = true;
		}
		
		public void run()
		{
			new Thread(new Runnable() {
	            public void run() {
	                //Long running task in here
	            	isWorking = true;
	            	
	            	// Celle qui prend du temps
	            	updateActors(id, state);
	            	
	            	// Cleared before the callback so the callback observes the work as finished.
	            	isWorking = false;
	            	
	            	// Appel du callback
					callback.handleMessage(new Message());
	            }

	        }).start();
		}
		
	}
}
