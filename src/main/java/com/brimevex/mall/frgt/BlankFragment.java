/*
 * A fragment that inflates a fixed layout and reads two optional string arguments in onCreate. It
 * requires its host context to implement the listener interface, and holds that reference only
 * between onAttach and onDetach.
 */
package com.brimevex.mall.frgt;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevex.mall.app.AppResources;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link BlankFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class BlankFragment extends Fragment {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * These stay null when no arguments bundle was supplied, and getString gives null for an
	 * absent key.
	 */
	private String param1;
	private String param2;

	private OnFragmentInteractionListener listener;

	public BlankFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			param1 = getArguments().getString(ARG_PARAM1);
			param2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(AppResources.LayoutIds.fragment_blank, container, false);
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the interface makes attachment fail at once with a
		// RuntimeException naming that context.
		if (context instanceof OnFragmentInteractionListener) {
			listener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference here keeps the fragment from holding the host it was attached to
		// after detachment.
		listener = null;
	}

	/**
	 * The interface declares no methods, so a host only has to declare that it implements it.
	 */
	public interface OnFragmentInteractionListener {
	}
}
