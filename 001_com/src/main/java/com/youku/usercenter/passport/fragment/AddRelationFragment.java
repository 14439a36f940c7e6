/*
 * Shows a confirmation screen listing the partner relations passed in the fragment arguments, so
 * the user can confirm them or back out. initView wires the title bar and buttons, then fills the
 * account label and the list from the "content" and "cur_nickname" arguments. Both the back image
 * and the system back path call RelationManager.cancelAddRelation before leaving. The sync button
 * instead starts its loading state and asks RelationManager to confirm the relation. Page views
 * and clicks are tracked with the "from" value held by RelationManager.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrimex.android.R;
import com.youku.usercenter.passport.RelationManager;
import com.youku.usercenter.passport.family.FamilyAccountAdapter;
import com.youku.usercenter.passport.logging.ImageLoader;
import com.youku.usercenter.passport.statistics.PassportTracker;
import com.youku.usercenter.passport.view.LoadingButton;

import java.util.ArrayList;
import java.util.HashMap;

public class AddRelationFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backButton;

    private TextView accountText;

    private ListView relationList;

    private LoadingButton syncButton;

    @Override
    protected void initView() {
        ((TextView) rootView.findViewById(R.id.passport_titlebar_title)).setText(R.string.passport_add_relation);
        // The stock left and right title bar items are hidden, so the back image set up below is
        // the only control in the bar.
        rootView.findViewById(R.id.passport_titlebar_left).setVisibility(View.GONE);
        rootView.findViewById(R.id.passport_titlebar_right).setVisibility(View.GONE);

        backButton = (ImageView) rootView.findViewById(R.id.passport_titlebar_left_image);
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.drawable.passport_back);
        backButton.setOnClickListener(this);

        accountText = (TextView) rootView.findViewById(R.id.passport_family_account);
        relationList = (ListView) rootView.findViewById(R.id.passport_partner_relation_list);

        syncButton = (LoadingButton) rootView.findViewById(R.id.passport_sync_partner_relation);
        syncButton.setOnClickListener(this);

        // This must run after the view lookups above, because it writes into accountText and
        // relationList.
        populateRelations();
    }

    private void populateRelations() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            ArrayList relations = arguments.getParcelableArrayList("content");
            // The default nickname applies only when the key is absent from the arguments.
            String nickname = arguments.getString("cur_nickname", getString(R.string.passport_you_tb_account));

            accountText.setText(getString(R.string.passport_family_account, nickname));

            // Without a relations list the ListView gets no adapter, but the account label above
            // is still set.
            if (relations != null) {
                FamilyAccountAdapter adapter = new FamilyAccountAdapter(getActivity().getApplicationContext(), relations);
                relationList.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            RelationManager.getInstance().cancelAddRelation();
            closeFragment();
        } else if (syncButton == v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("from", RelationManager.getInstance().getFrom());
            
            // The click is tracked on every tap, including taps made while a confirm request is
            // already loading.
            PassportTracker.trackEvent("page_AddRelationConfirm", 
                    "page_AddRelationConfirmClickConfirm", "a2h21.11121509.1.1",map);
            // While the button is loading, further taps send no new confirm request, so one tap
            // gives at most one pending confirmation.
            if (!syncButton.isLoading()) {
                syncButton.startLoading();
                RelationManager.getInstance().confirmRelation("taobao");
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The shared image loader is released whenever this fragment detaches.
        ImageLoader.release();
    }

    @Override
    public void onBack() {
        RelationManager.getInstance().cancelAddRelation();
        super.onBack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflateView(inflater, container, R.layout.passport_relation);
    }
    
    @Override
   	public void onStart() {
   		super.onStart();
   		HashMap<String, String> map = new HashMap<>();
   		map.put("from", RelationManager.getInstance().getFrom());
        PassportTracker.trackPage(getActivity(),"page_AddRelationConfirm", "a2h21.11121509",map);
   	}
}
