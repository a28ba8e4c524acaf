/*
 * Adapts Google Play Games services, reached through the GameHelper sign-in helper, to the game's
 * GamesInterface. Sign-in starts only on request, and its result comes back through a listener
 * that updates the signedIn flag and hands the pending delegate its answer on the libGDX thread.
 * Leaderboard screens, achievements and sign-in are posted to the Android UI thread, and every
 * GamesInterface action except signIn and isSignedIn requires the flag to be set first. The
 * activity must forward onStart, onStop and onActivityResult so GameHelper can manage the
 * connection.
 */
package com.belbevan.ghost.android;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.belbevan.ghost.GamesInterface;

public class GooglePlayGamesAndroid implements GamesInterface
{
	final int RC_RESOLVE = 5000;
	/**
	 * Request code for the leaderboard and achievement screens; their results reach GameHelper
	 * through onActivityResult with no other handling here.
	 */
	final int RC_UNUSED = 5001;

	private final AndroidApplication application;
	private final GameHelper gameHelper;

	private final Runnable runShowLeaderboards = new Runnable()
	{
		@Override
		public void run()
		{
			application.startActivityForResult(
				Games.Leaderboards.getAllLeaderboardsIntent( gameHelper.getApiClient() ),
				RC_UNUSED );
		}
	};

	private final Runnable runShowAchievementsScreen = new Runnable()
	{
		@Override
		public void run()
		{
			application.startActivityForResult(
				Games.Achievements.getAchievementsIntent( gameHelper.getApiClient() ),
				RC_UNUSED );
		}
	};

	/**
	 * Shared instance: several incrementAchievement calls made before the UI thread runs it are
	 * all applied in the first run, and the later posted runs find the queue empty.
	 */
	private final NumberRunnable runIncrementAchievement = new NumberRunnable()
	{
		@Override
		public void run( final String id, final float number )
		{
			Games.Achievements.increment(
				gameHelper.getApiClient(),
				id,
				(int)number );
		}
	};

	private final IdRunnable runUnlockAchievement = new IdRunnable()
	{
		@Override
		public void run( final String id )
		{
			Games.Achievements.unlock( gameHelper.getApiClient(), id );
		}
	};

	/**
	 * Set only by the sign-in listener and checked by the action methods, whereas isSignedIn asks
	 * GameHelper directly.
	 */
	private boolean signedIn;
	/**
	 * True while a user-initiated sign-in is in progress, so repeated signIn calls do not start a
	 * second one.
	 */
	private boolean waitForSignIn;
	private GamesInterface.Delegate signInDelegate;

	private final Runnable runSignIn = new Runnable()
	{
		@Override
		public void run()
		{
			gameHelper.beginUserInitiatedSignIn();
		}
	};

	public GooglePlayGamesAndroid( final AndroidApplication application )
	{
		super();

		this.application = application;
		this.gameHelper = new GameHelper( application, GameHelper.CLIENT_GAMES );

		// With zero automatic attempts the helper does not sign in by itself on start; sign-in
		// begins only from signIn.
		this.gameHelper.setMaxAutoSignInAttempts( 0 );
		this.gameHelper.setup( new GameHelper.GameHelperListener()
		{
			@Override
			public void onSignInFailed()
			{
				GooglePlayGamesAndroid.this.signedIn = false;
				GooglePlayGamesAndroid.this.waitForSignIn = false;

				// The pending delegate is taken and cleared before posting, so each delegate gets
				// one answer; the callback runs later on the libGDX thread.
				if( GooglePlayGamesAndroid.this.signInDelegate != null )
				{
					final Delegate delegate = GooglePlayGamesAndroid.this.signInDelegate;

					GooglePlayGamesAndroid.this.signInDelegate = null;

					Gdx.app.postRunnable( new Runnable()
					{
						@Override
						public void run()
						{
							delegate.onSignInFailed( GooglePlayGamesAndroid.this );
						}
					} );
				}
			}


			@Override
			public void onSignInSucceeded()
			{
				GooglePlayGamesAndroid.this.signedIn = true;
				GooglePlayGamesAndroid.this.waitForSignIn = false;

				if( GooglePlayGamesAndroid.this.signInDelegate != null )
				{
					final Delegate delegate = GooglePlayGamesAndroid.this.signInDelegate;

					GooglePlayGamesAndroid.this.signInDelegate = null;

					Gdx.app.postRunnable( new Runnable()
					{
						@Override
						public void run()
						{
							delegate.onSignedIn( GooglePlayGamesAndroid.this );
						}
					} );
				}
			}
		} );
	}

	public void onStart()
	{
		this.gameHelper.onStart( this.application );
	}


	public void onStop()
	{
		this.gameHelper.onStop();
	}


	public void onActivityResult( final int request, final int response, final Intent data )
	{
		this.gameHelper.onActivityResult( request, response, data );
	}


	@Override
	public void uploadScore( final String leaderboardId, final int score )
	{
		if( !this.signedIn )
		{
			throw new IllegalStateException( "Not signed in." );
		}

		// Unlike the other actions, the score is submitted directly on the calling thread.
		Games.Leaderboards.submitScore( this.gameHelper.getApiClient(), leaderboardId, score );
	}


	@Override
	public void showLeaderboards()
	{
		if( !this.signedIn )
		{
			throw new IllegalStateException( "Not signed in." );
		}

		this.application.runOnUiThread( this.runShowLeaderboards );
	}


	/**
	 * Replaces any pending delegate. Example: signIn(a) then signIn(b) before the result arrives;
	 * the second call starts nothing because waitForSignIn is set, and only b is told the outcome.
	 * When already signed in, the delegate is answered at once through the libGDX thread.
	 */
	@Override
	public void signIn( final GamesInterface.Delegate signInDelegate )
	{
		this.signInDelegate = signInDelegate;

		if( !this.gameHelper.isSignedIn() && !this.waitForSignIn )
		{
			this.waitForSignIn = true;
			this.application.runOnUiThread( this.runSignIn );
		}
		else if( this.gameHelper.isSignedIn() && signInDelegate != null )
		{
			this.signInDelegate = null;

			Gdx.app.postRunnable( new Runnable()
			{
				@Override
				public void run()
				{
					signInDelegate.onSignedIn( GooglePlayGamesAndroid.this );
				}
			} );
		}
	}


	@Override
	public boolean isSignedIn()
	{
		return this.gameHelper.isSignedIn();
	}


	@Override
	public void unlockAchievement( final String id )
	{
		if( !this.signedIn )
		{
			throw new IllegalStateException( "Not signed in." );
		}

		this.application.runOnUiThread( this.runUnlockAchievement.add( id ) );
	}


	@Override
	public void incrementAchievement( final String id, final int delta, final int target )
	{
		if( !this.signedIn )
		{
			throw new IllegalStateException( "Not signed in." );
		}

		// The int delta is queued as a float and cast back to int when applied; for example, delta
		// 3 is queued as 3.0 and submitted as 3.
		this.application.runOnUiThread( this.runIncrementAchievement.add( id, delta ) );
	}


	@Override
	public void showAchievements()
	{
		if( !this.signedIn )
		{
			throw new IllegalStateException( "Not signed in." );
		}

		this.application.runOnUiThread( this.runShowAchievementsScreen );
	}



	/**
	 * Queues ids and processes all queued ones when run.
	 */
	private static abstract class IdRunnable implements Runnable
	{
		private final Array<String> ids = new Array<String>();

		public final synchronized IdRunnable add( final String id )
		{
			this.ids.add( id );

			return this;
		}


		/**
		 * Holds the lock while unlocking every queued id, so an add from another thread waits and
		 * cannot be lost by the clear that follows.
		 */
		@Override
		public final synchronized void run()
		{
			for( final String id : this.ids )
			{
				run( id );
			}

			this.ids.clear();
		}


		public abstract void run( final String id );
	}



	/**
	 * Queues id/number pairs and processes all queued ones when run.
	 */
	private static abstract class NumberRunnable implements Runnable
	{
		/**
		 * Kept index-aligned with ids: add appends to both and run clears both, so entry i of each
		 * belongs to the same call.
		 */
		private final FloatArray numbers = new FloatArray();
		private final Array<String> ids = new Array<String>();

		public final synchronized NumberRunnable add( final String id, final float number )
		{
			this.ids.add( id );
			this.numbers.add( number );

			return this;
		}


		@Override
		public synchronized void run()
		{
			final Array<String> ids = this.ids;
			final FloatArray numbers = this.numbers;

			for( int i = 0, n = ids.size; i < n; i++ )
			{
				run( ids.get( i ), numbers.get( i ) );
			}

			ids.clear();
			numbers.clear();
		}


		public abstract void run( final String id, final float number );
	}
}
