/*
 * Shows the signed-in user's name and e-mail, read from AutoLogin, and handles logout.
 * onCreateView inflates the layout and calls init, which looks up the views and fills the user
 * fields. It then applies fonts, hides the HomeActivity background, and wires the logout row,
 * which clears the stored login and restarts at the splash screen.
 */
package com.obmetra.travel.placestovisit.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.obmetra.travel.placestovisit.Activities.HomeActivity;
import com.obmetra.travel.placestovisit.Activities.SplashActivity;
import com.obmetra.travel.placestovisit.AutoLogin;
import com.obmetra.travel.placestovisit.CustomWidgets.CustomFonts;
import com.obmetra.travel.placestovisit.R;

public class MoreFragment extends Fragment {
    private Context context;
    private TextView logoutTag, termsConditionsTag, faqTag, userName, email;
    private ConstraintLayout faqLayout, termsConditionLayout, logoutLayout;

    public static MoreFragment newInstance(String param1, String param2) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context captured once here; setTypeFace and updateHome rely on it.
        context = getContext();
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_more, container, false);
        // init must run before setTypeFace and before the logout listener below, since it looks up
        // userName, the tags and logoutLayout.
        init(root);
        setTypeFace();
        updateHome();
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored login data is cleared before the splash screen starts, and the host
                // activity is finished so Back does not return to it.
                AutoLogin.Clear(getActivity());

              startActivity( new Intent(getActivity() , SplashActivity.class));
              getActivity().finish();
            }
        });
        return root;
    }

    private void init(View root) {
        logoutTag = root.findViewById(R.id.logoutTag);
        termsConditionsTag = root.findViewById(R.id.termsConditionsTag);
        faqTag = root.findViewById(R.id.faqTag);
        userName = root.findViewById(R.id.userName);
        email = root.findViewById(R.id.userEmail);
        faqLayout = root.findViewById(R.id.faqLayout);
        termsConditionLayout = root.findViewById(R.id.termsConditionLayout);
        logoutLayout = root.findViewById(R.id.logoutLayout);
        // Read from AutoLogin each time the view is created, so a fresh view shows the current
        // stored values.
        userName.setText(AutoLogin.getUserName(getActivity()));
        email.setText(AutoLogin.getEmailId(getActivity()));

    }

    private void setTypeFace() {
        CustomFonts.setClanMediumFontOnTextView(context, userName);
        CustomFonts.setClanBookFontOnTextView(context, faqTag);
        CustomFonts.setClanBookFontOnTextView(context, logoutTag);
        CustomFonts.setClanBookFontOnTextView(context, termsConditionsTag);
    }
    /**
     * Passes false, hiding the background that HomeFragment and SearchFragment show, when the host
     * is a HomeActivity.
     */
    private void updateHome() {
        if (context != null && context instanceof HomeActivity) {
            ((HomeActivity) context).setBackGroundVisibility(false);
        }
    }
}
