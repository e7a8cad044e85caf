/*
 * Shows one tournament's details as swipeable tabs: a standings table, an accumulated table only
 * when the Acumulada extra equals 1, and a fixture. The activity copies the intent extras into
 * static fields that the static nested fragment reads when it builds pages. It also keeps the
 * three page components in static fields, so a recreated fragment reattaches an existing view
 * instead of building a new one. Tab selection and page swipes drive each other, and selecting a
 * tab asks that page's component to load its data. Lifecycle calls are forwarded to whichever
 * components exist, and onDestroy clears them so the next opening starts fresh.
 */
package cl.seldenex.windows;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.Tab;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cl.seldenex.services.CallbackService;
import cl.seldenex.services.ObjectService;
import cl.seldenex.zorros.R;

public class TorneoDetalle extends ActionBarActivity implements
		CallbackService ,ActionBar.TabListener{
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	private static final String TAG = "TorneoDetalle";
	/**
	 * These are static so the static PlaceholderFragment can reach them; they outlive any single
	 * fragment instance and are reset only in onDestroy.
	 */
	private static TorneoDetalleAcumulada torneoDetalleAcumulada;
	private static TorneoDetalleTabla torneoDetalleTabla;
	private static TorneoDetalleFixture torneoDetalleFixture;
	/**
	 * Set from the intent in onCreate before the pager gets its adapter, so fragments built
	 * afterwards see this tournament's values.
	 */
	public static int idTorneo;
	public static int acumulada;
	public static String glosa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The launching intent must carry extras (Torneo supplies IdTorneo, Acumulada and Glosa),
		// because getExtras returns null when there are none; a missing int key reads as 0, which
		// counts as no accumulated table.
		Bundle bundle = getIntent().getExtras();
		idTorneo = bundle.getInt("IdTorneo");
		acumulada = bundle.getInt("Acumulada");
		glosa = bundle.getString("Glosa");
		final ActionBar actionBar = getSupportActionBar();
		
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		actionBar.setTitle(glosa);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Create the adapter that will return a fragment for each of the
		// sections of the activity.
		mSectionsPagerAdapter = new SectionsPagerAdapter(
				getSupportFragmentManager());
		
		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mSectionsPagerAdapter);

		// Keeps the tab bar in step with swipes; onTabSelected does the reverse and moves the
		// pager when a tab is tapped.
		mViewPager
				.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						actionBar.setSelectedNavigationItem(position);
					}
				});

		// Tabs are added in the same order as the pager pages, so tab positions equal page
		// positions: 0 is Tabla, then 1 is T. Acum and 2 is Fixture, or 1 is Fixture when there is
		// no accumulated table.
		actionBar.addTab(actionBar.newTab().setCustomView(getTitleBar("Tabla")).setTabListener(this));
		if (acumulada == 1) {
			actionBar.addTab(actionBar.newTab().setCustomView(getTitleBar("T. Acum")).setTabListener(this));
		}
		actionBar.addTab(actionBar.newTab().setCustomView(getTitleBar("Fixture")).setTabListener(this));
	}
	
	/**
	 * Every menu item, including the up arrow enabled in onCreate, acts as back.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
    	onBackPressed();
    	return true;
	}
	
	/**
	 * Required by CallbackService; this activity does nothing with service results or errors.
	 */
	@Override
	public void loadService(ObjectService[] objectService) {
	}
	
	/**
	 * Wraps a bold, white, centred label in a RelativeLayout that fills its parent, for use as a
	 * tab's custom view.
	 */
	private View getTitleBar(String title){
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		TextView txt = new TextView(this);
		txt.setTextColor(Color.WHITE);
		txt.setText(title);
		txt.setLayoutParams(rl);
		txt.setGravity(Gravity.CENTER);
		txt.setTypeface(null, Typeface.BOLD);
		RelativeLayout r = new RelativeLayout(this);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		r.setLayoutParams(rl2);
		r.addView(txt);
		return r;
	}

	@Override
	public void errorService() {
	}

	public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {
		
	}

	/**
	 * Only selecting a tab starts loading for the accumulated and fixture pages; the null checks
	 * cover tabs selected before the pager has created that page's component. Positions map as in
	 * onCreate: with an accumulated table, 1 is accumulated and 2 is fixture; without one, 1 is
	 * fixture.
	 */
	public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
		mViewPager.setCurrentItem(tab.getPosition());
		if (tab.getPosition()==0){
			if (torneoDetalleTabla!=null)
				torneoDetalleTabla.loadData();
		}
		if (acumulada == 1) {
			if (tab.getPosition()==1){
				if (torneoDetalleAcumulada!=null)
					torneoDetalleAcumulada.loadData();
			}
			if (tab.getPosition()==2){
				if (torneoDetalleFixture!=null)
					torneoDetalleFixture.loadData();
			}
		}else{
			if (tab.getPosition()==1){
				if (torneoDetalleFixture!=null)
					torneoDetalleFixture.loadData();
			}
		}
	}

	public void onTabUnselected(Tab tab,FragmentTransaction fragmentTransaction) {
		
	}
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Pages are numbered from 1, so position 0 becomes case 1 in onCreateView.
		 */
		@Override
		public Fragment getItem(int position) {
			// getItem is called to instantiate the fragment for the given page.
			// Return a PlaceholderFragment (defined as a static inner class
			// below).
			return PlaceholderFragment.newInstance(position + 1);
		}

		@Override
		public int getCount() {
			// The accumulated table page is only shown when the tournament has one.
			if (acumulada==1) {
				return 3;
			}else{
				return 2;
			}
		}
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {
		/**
		 * The fragment argument representing the section number for a fragment.
		 */
		private static final String ARG_SECTION_NUMBER = "section_number";

		/**
		 * Returns a new instance of this fragment for the given section number.
		 */
		public static PlaceholderFragment newInstance(int sectionNumber) {
			PlaceholderFragment fragment = new PlaceholderFragment();
			Bundle args = new Bundle();
			args.putInt(ARG_SECTION_NUMBER, sectionNumber);
			fragment.setArguments(args);
			return fragment;
		}

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			// Each call builds a new root; the component for the section is created once and
			// afterwards moved into this root.
			RelativeLayout r = new RelativeLayout(getActivity());
			int key = getArguments().getInt(ARG_SECTION_NUMBER);
			switch (key) {
			case 1:
				// Only the standings table starts loading when it is first created; the other
				// components wait for onTabSelected.
				if (torneoDetalleTabla == null) {
					torneoDetalleTabla = new TorneoDetalleTabla(getActivity(),idTorneo);
					r.addView(torneoDetalleTabla.getComponent());
					torneoDetalleTabla.loadData();
				} else {
					// A view can have only one parent, so a component left over from an earlier
					// fragment is detached from its previous root before it is added here; the
					// cast relies on that parent being a RelativeLayout, as every root built in
					// this method is.
					RelativeLayout parent = (RelativeLayout) torneoDetalleTabla.getComponent().getParent();
					parent.removeView(torneoDetalleTabla.getComponent());
					r.addView(torneoDetalleTabla.getComponent());
				}
				break;
			case 2:
				// Section 2 is the accumulated table when there is one and the fixture otherwise,
				// matching the tab order set in onCreate.
				if (acumulada == 1) {
					if (torneoDetalleAcumulada == null) {
						torneoDetalleAcumulada = new TorneoDetalleAcumulada(getActivity(), idTorneo);
						r.addView(torneoDetalleAcumulada.getComponent());
					} else {
						RelativeLayout parent = (RelativeLayout) torneoDetalleAcumulada.getComponent().getParent();
						parent.removeView(torneoDetalleAcumulada.getComponent());
						r.addView(torneoDetalleAcumulada.getComponent());
					}
				}else{
					if (torneoDetalleFixture == null) {
						torneoDetalleFixture = new TorneoDetalleFixture(getActivity(), idTorneo);
						r.addView(torneoDetalleFixture.getComponent());
					} else {
						RelativeLayout parent = (RelativeLayout) torneoDetalleFixture.getComponent().getParent();
						parent.removeView(torneoDetalleFixture.getComponent());
						r.addView(torneoDetalleFixture.getComponent());
					}
				}
				break;
			// Section 3 exists only when getCount returns 3, that is when acumulada is 1.
			case 3:
				if (torneoDetalleFixture == null) {
					torneoDetalleFixture = new TorneoDetalleFixture(getActivity(), idTorneo);
					r.addView(torneoDetalleFixture.getComponent());
				} else {
					RelativeLayout parent = (RelativeLayout) torneoDetalleFixture.getComponent().getParent();
					parent.removeView(torneoDetalleFixture.getComponent());
					r.addView(torneoDetalleFixture.getComponent());
				}
				break;
			}
			return r;
		}
	}
	
	/**
	 * Forwards to each existing component before the activity's own pause; the lifecycle methods
	 * below follow the same pattern.
	 */
	@Override
    public void onPause() {
        Log.d(TAG, "==>> onPause()");
        if (torneoDetalleTabla!=null){
			torneoDetalleTabla.onPause();
		}
		if (torneoDetalleAcumulada != null) {
			torneoDetalleAcumulada.onPause();
		}
		if (torneoDetalleFixture != null) {
			torneoDetalleFixture.onPause();
		}
        super.onPause();
    }
	
	@Override
    public void onResume() {
        Log.d(TAG, "==>> onResume()");
        if (torneoDetalleTabla!=null){
			torneoDetalleTabla.onResume();
		}
		if (torneoDetalleAcumulada != null) {
			torneoDetalleAcumulada.onResume();
		}
		if (torneoDetalleFixture != null) {
			torneoDetalleFixture.onResume();
		}
        super.onResume();
    }
	
	@Override
    public void onStop() {
        Log.d(TAG, "==>> onStop()");
        if (torneoDetalleTabla!=null){
			torneoDetalleTabla.onStop();
		}
		if (torneoDetalleAcumulada != null) {
			torneoDetalleAcumulada.onStop();
		}
		if (torneoDetalleFixture != null) {
			torneoDetalleFixture.onStop();
		}
        super.onStop();
    }
	
	@Override
    public void onStart() {
        Log.d(TAG, "==>> onStart()");
        if (torneoDetalleTabla!=null){
			torneoDetalleTabla.onStart();
		}
		if (torneoDetalleAcumulada != null) {
			torneoDetalleAcumulada.onStart();
		}
		if (torneoDetalleFixture != null) {
			torneoDetalleFixture.onStart();
		}
        super.onStart();
    }
	
	/** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        Log.d(TAG, "==>> onDestroy()");
        if (torneoDetalleTabla!=null){
			torneoDetalleTabla.onDestroy();
		}
		if (torneoDetalleAcumulada != null) {
			torneoDetalleAcumulada.onDestroy();
		}
		if (torneoDetalleFixture != null) {
			torneoDetalleFixture.onDestroy();
		}
		// Clearing the statics lets the next TorneoDetalle build components for its own tournament
		// instead of reusing these; the null checks above then skip lifecycle calls and tab loads
		// on the cleared components.
		torneoDetalleTabla=null;
		torneoDetalleAcumulada=null;
		torneoDetalleFixture=null;
        super.onDestroy();
    }
}
