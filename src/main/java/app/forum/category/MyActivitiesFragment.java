/*
 * Hosts two tab buttons over a child container and switches between a my-questions and a
 * my-answers child fragment. Each tab click hides the activity's search bar, swaps which button is
 * selected and white, logs an analytics event, and asks showChildFragment to display its fragment.
 * showChildFragment keeps one fragment per tag in the child fragment manager, hiding the other
 * tab's and adding its own only the first time, so switching back shows the instance already
 * created. The questions tab is selected and shown on creation.
 */
package app.forum.category;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.answers.flag.SearchBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlator.salahmashwara.R;
import com.zenlator.salahmashwara.Utils.UrduButton;

import analytics.EventLogger;

public class MyActivitiesFragment extends Fragment {

	public Context context;
	public UrduButton questionsTab, answersTab;
	public FrameLayout childFrame;
	public SearchBar searchController;
	public TextView toolbarTitle;
	public MyActivitiesFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_myactivities,
				container, false);

		// The toolbar title and the search layout are looked up in the host activity, not in this
		// fragment's view.
		toolbarTitle=MyActivitiesFragment.this.getActivity().findViewById(R.id.urdutoolbar_title);
		questionsTab = rootView.findViewById(R.id.userTab_leftButton);
		answersTab = rootView.findViewById(R.id.userTab_rightButton);

		childFrame = rootView.findViewById(R.id.frameContainer_myActivities_childs);
		context=getContext();
		questionsTab.setText("میرے سوالات");
		answersTab.setText("میرے جوابات");

		// Matches a questions-tab click, except that no event is logged and the search bar is not
		// hidden.
		questionsTab.setSelected(true);
		questionsTab.setTextColor(getResources().getColor(R.color.white));

		Fragment myQuestionsFragment = new MyQuestionsFragment();
		Bundle arg = new Bundle();
		showChildFragment(myQuestionsFragment,arg,"MyQuestionsFragment",R.id.frameContainer_myActivities_childs);

		questionsTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				searchController.hide();
				answersTab.setSelected(false);
				questionsTab.setSelected(true);
				questionsTab.setTextColor(getResources().getColor(R.color.white));
				answersTab.setTextColor(getResources().getColor(R.color.black));

				Fragment myQuestionsFragment1 = new MyQuestionsFragment();
				Bundle arg1 = new Bundle();
				EventLogger.logEvent("s_myActivities_myQuestions","",context);
				showChildFragment(myQuestionsFragment1,arg1,"MyQuestionsFragment",R.id.frameContainer_myActivities_childs);
			}
		});

		answersTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchController.hide();
				questionsTab.setSelected(false);
				answersTab.setSelected(true);
				answersTab.setTextColor(getResources().getColor(R.color.white));
				questionsTab.setTextColor(getResources().getColor(R.color.black));

				EventLogger.logEvent("s_myActivities_myAnswers","",context);

				Fragment myAnswersFragment1 = new MyAnswersFragment();
				Bundle arg1 = new Bundle();
				showChildFragment(myAnswersFragment1,arg1,"MyAnswersFragment",R.id.frameContainer_myActivities_childs);
			}
		});


		// Created after the listeners are set; they read searchController only when clicked, by
		// which time this assignment has run.
		searchController = new SearchBar(getContext(), getActivity().findViewById(R.id.search_layout));

		return rootView;
	}



	/**
	 * The arguments are set on the passed fragment even when a fragment with that tag already
	 * exists; in that case the existing one is shown and the passed instance is never added.
	 */
	public void showChildFragment(Fragment fragment,Bundle savedInstanceState,String name,int frameLayout) {
		fragment.setArguments(savedInstanceState);

		FragmentManager fragMan = getChildFragmentManager();
		if (fragMan == null) {
			throw null;
		}
		FragmentTransaction fragmentTransaction = fragMan.beginTransaction();

		Fragment myQuestionsFragment = fragMan.findFragmentByTag("MyQuestionsFragment");

		Fragment myAnswersFragment = fragMan.findFragmentByTag("MyAnswersFragment");

		// The other tab's fragment, once it exists, is hidden, also on this tab's first display.
			if (name.equals("MyQuestionsFragment")) {
				if (myAnswersFragment != null)
					fragmentTransaction.hide(myAnswersFragment);
				Log.v("myactivitiesfrag","if");
			} else if (name.equals("MyAnswersFragment")) {
				if (myQuestionsFragment != null)
					fragmentTransaction.hide(myQuestionsFragment);
				Log.v("myactivitiesfrag","else if");
			}

			// Looking up by name means each tag is added once; later calls show the kept instance,
			// whose state survives tab switches.
			Fragment myFragment = fragMan.findFragmentByTag(name);
			if (myFragment == null) {
				fragmentTransaction.add(frameLayout, fragment, name);
			} else fragmentTransaction.show(myFragment);

		fragmentTransaction.setReorderingAllowed(true);
		// commitAllowingStateLoss lets the transaction run even after the host's state is saved;
		// such a change may be lost if that state is later restored.
		fragmentTransaction.commitAllowingStateLoss();


	}


	/**
	 * Reports 0 while the questions tab is selected and 1 otherwise, including when neither button
	 * is selected.
	 */
	public int getSelectedTabIndex(){
		if(questionsTab.isSelected())
			return 0;
		else
			return 1;
	}

}
