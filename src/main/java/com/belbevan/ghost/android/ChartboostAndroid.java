/*
 * Wraps the shared Chartboost SDK instance for a libGDX Android application and exposes two ad
 * units, a standard interstitial and a more-apps page, through the
 * InterstitialInterface.Fundamentals base type. The SDK is given a single delegate, so a
 * multiplexer is registered at creation and each ad unit's own delegate is added to it, letting
 * SDK callbacks fan out to both units. The activity must forward its start, stop, destroy and
 * back-press events to the matching methods here.
 */
package com.belbevan.ghost.android;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.Array;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDefaultDelegate;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.belbevan.ghost.InterstitialInterface;

public final class ChartboostAndroid
{
	private final AndroidApplication application;
	private final Chartboost chartboost;
	/**
	 * Created at field initialisation so it exists before the constructor hands it to the SDK; the
	 * SDK keeps this one object, so delegates added to it afterwards are still reached.
	 */
	private final ChartboostDelegateMultiplexer delegateMultiplexer = new ChartboostDelegateMultiplexer();
	private final Interstitial interstitial;
	private final MoreApps moreApps;

	public ChartboostAndroid( final AndroidApplication application, final String appId,
				  final String appSignature )
	{
		super();

		if( application == null )
		{
			throw new IllegalArgumentException( "application cannot be null." );
		}

		if( appId == null )
		{
			throw new IllegalArgumentException( "appId cannot be null." );
		}

		if( appSignature == null )
		{
			throw new IllegalArgumentException( "appSignature cannot be null." );
		}

		this.application = application;

		// The SDK instance is process-wide; both ad units below share it and differ only in which
		// cache, show and query calls they make.
		this.chartboost = Chartboost.sharedChartboost();
		// Any callback that arrives before the two delegates are added below finds an empty list:
		// notifications go nowhere and every should-query answers false.
		this.chartboost.onCreate( application, appId, appSignature, this.delegateMultiplexer );

		this.interstitial = new Interstitial( this.chartboost );
		this.moreApps = new MoreApps( this.chartboost );

		// Both delegates receive every callback, but each overrides only the callbacks for its own
		// ad kind, so an interstitial event drives only the Interstitial and a more-apps event
		// only the MoreApps.
		this.delegateMultiplexer.addDelegate( this.interstitial.getChartboostDelegate() );
		this.delegateMultiplexer.addDelegate( this.moreApps.getChartboostDelegate() );
	}

	public Interstitial getInterstitial()
	{
		return this.interstitial;
	}


	public MoreApps getMoreApps()
	{
		return this.moreApps;
	}


	/**
	 * The SDK is told the activity started before a session is begun.
	 */
	public void onStart()
	{
		this.chartboost.onStart( this.application );
		this.chartboost.startSession();
	}


	public void onStop()
	{
		this.chartboost.onStop( this.application );
	}


	public void onDestroy()
	{
		this.chartboost.onDestroy( this.application );
	}


	/**
	 * Passes the SDK's boolean through unchanged for the activity's back-press handling.
	 */
	public boolean onBackPressed()
	{
		return this.chartboost.onBackPressed();
	}



	/**
	 * Ad unit for standard interstitials: loading caches one in the SDK, showing displays the
	 * cached one, and SDK results come back through its delegate.
	 */
	public class Interstitial extends InterstitialInterface.Fundamentals
	{
		private final Chartboost chartboost;

		/**
		 * Converts the three SDK outcomes that matter here into the base class's provider
		 * callbacks: cached becomes loaded, a load failure becomes an error, and a dismissal
		 * becomes closed. The location and error arguments are dropped, and other interstitial
		 * callbacks keep the default delegate's behaviour.
		 */
		private final ChartboostDefaultDelegate chartboostDelegate = new ChartboostDefaultDelegate()
		{
			@Override
			public void didCacheInterstitial( String location )
			{
				onProviderInterstitialLoaded();
			}


			@Override
			public void didFailToLoadInterstitial( String location, CBError.CBImpressionError error )
			{
				onProviderInterstitialError();
			}


			@Override
			public void didDismissInterstitial( String location )
			{
				onProviderInterstitialClosed();
			}
		};

		public Interstitial( final Chartboost chartboost )
		{
			super( InterstitialInterface.Provider.CHARTBOOST );

			this.chartboost = chartboost;
		}


		protected ChartboostDelegate getChartboostDelegate()
		{
			return this.chartboostDelegate;
		}


		@Override
		protected void performLoad()
		{
			this.chartboost.cacheInterstitial();
		}


		@Override
		protected void performShow()
		{
			this.chartboost.showInterstitial();
		}


		/**
		 * Answers synchronously from the SDK's cache state rather than from tracked callbacks; a
		 * null delegate makes the call do nothing.
		 */
		@Override
		public void isLoaded( final InterstitialInterface.Delegate loadStateDelegate )
		{
			if( loadStateDelegate != null )
			{
				loadStateDelegate.onLoadedState( this, this.chartboost.hasCachedInterstitial() );
			}
		}
	}


	/**
	 * Same pattern as Interstitial, using the SDK's more-apps calls and reporting the more-apps
	 * provider value to the base class.
	 */
	public class MoreApps extends InterstitialInterface.Fundamentals
	{
		private final Chartboost chartboost;

		/**
		 * Maps the more-apps cache, load-failure and dismiss callbacks onto the base class's
		 * loaded, error and closed events; these callbacks carry no location.
		 */
		private final ChartboostDefaultDelegate chartboostDelegate = new ChartboostDefaultDelegate()
		{
			@Override
			public void didCacheMoreApps()
			{
				onProviderInterstitialLoaded();
			}


			@Override
			public void didFailToLoadMoreApps( CBError.CBImpressionError error )
			{
				onProviderInterstitialError();
			}


			@Override
			public void didDismissMoreApps()
			{
				onProviderInterstitialClosed();
			}
		};

		public MoreApps( final Chartboost chartboost )
		{
			super( InterstitialInterface.Provider.CHARTBOOST_MORE_APPS );

			this.chartboost = chartboost;
		}


		protected ChartboostDelegate getChartboostDelegate()
		{
			return this.chartboostDelegate;
		}


		@Override
		protected void performLoad()
		{
			this.chartboost.cacheMoreApps();
		}


		@Override
		protected void performShow()
		{
			this.chartboost.showMoreApps();
		}


		/**
		 * Reads hasCachedMoreApps at call time; nothing is reported when the delegate is null.
		 */
		@Override
		public void isLoaded( final InterstitialInterface.Delegate loadStateDelegate )
		{
			if( loadStateDelegate != null )
			{
				loadStateDelegate.onLoadedState( this, this.chartboost.hasCachedMoreApps() );
			}
		}
	}


	/**
	 * Forwards every callback to all registered delegates; queries answer true
	 * as soon as any delegate does.
	 */
	private class ChartboostDelegateMultiplexer implements ChartboostDelegate
	{
		private final Array<ChartboostDelegate> delegates = new Array<ChartboostDelegate>();

		/**
		 * Delegates are kept in insertion order and never removed; adding the same one twice makes
		 * it receive each callback twice.
		 */
		public void addDelegate( final ChartboostDelegate delegate )
		{
			this.delegates.add( delegate );
		}


		/**
		 * Stops at the first delegate answering true, so later delegates are not asked; with no
		 * delegates the answer is false.
		 */
		@Override
		public boolean shouldPauseClickForConfirmation( final Chartboost.CBAgeGateConfirmation confirmation )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldPauseClickForConfirmation( confirmation ) )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public boolean shouldDisplayInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldDisplayInterstitial( location ) )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public boolean shouldRequestInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldRequestInterstitial( location ) )
				{
					return true;
				}
			}

			return false;
		}


		/**
		 * Notifications, unlike queries, always reach every delegate in insertion order.
		 */
		@Override
		public void didCacheInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didCacheInterstitial( location );
			}
		}


		@Override
		public void didFailToLoadInterstitial( final String location,
						       final CBError.CBImpressionError error )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didFailToLoadInterstitial( location, error );
			}
		}


		@Override
		public void didDismissInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didDismissInterstitial( location );
			}
		}


		@Override
		public void didCloseInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didCloseInterstitial( location );
			}
		}


		@Override
		public void didClickInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didClickInterstitial( location );
			}
		}


		@Override
		public void didShowInterstitial( final String location )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didShowInterstitial( location );
			}
		}


		@Override
		public boolean shouldDisplayLoadingViewForMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldDisplayLoadingViewForMoreApps() )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public boolean shouldRequestMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldRequestMoreApps() )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public boolean shouldDisplayMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldDisplayMoreApps() )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public void didFailToLoadMoreApps( final CBError.CBImpressionError error )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didFailToLoadMoreApps( error );
			}
		}


		@Override
		public void didCacheMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didCacheMoreApps();
			}
		}


		@Override
		public void didDismissMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didDismissMoreApps();
			}
		}


		@Override
		public void didCloseMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didCloseMoreApps();
			}
		}


		@Override
		public void didClickMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didClickMoreApps();
			}
		}


		@Override
		public void didShowMoreApps()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didShowMoreApps();
			}
		}


		@Override
		public boolean shouldRequestInterstitialsInFirstSession()
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				if( delegate.shouldRequestInterstitialsInFirstSession() )
				{
					return true;
				}
			}

			return false;
		}


		@Override
		public void didFailToRecordClick( final String url, final CBError.CBClickError error )
		{
			for( final ChartboostDelegate delegate : this.delegates )
			{
				delegate.didFailToRecordClick( url, error );
			}
		}
	}
}
