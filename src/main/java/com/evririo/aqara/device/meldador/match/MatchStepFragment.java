/*
 * Runs the step-by-step test that finds which remote drives the user's appliance. onCreateView
 * reads the arguments and picks one of three server queries: by brand when no operator spId was
 * given, otherwise by operator with a located city name, or otherwise with a chosen city id. The
 * returned chain of nodes starts at its first node. Each node names a key of a candidate remote:
 * sendKey fires that key through the gateway and shows the yes/no buttons only after the send
 * succeeds, and answer then follows the node's matched or mismatched id. currentNode and matchData
 * outlive the view, so a rebuilt view resumes at the same node without loading again.
 */
package com.evririo.aqara.device.meldador.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evririo.aqara.R;
import com.evririo.aqara.common.ui.titlebar.TitleBar;
import com.evririo.aqara.device.meldador.bean.MatchStepNode;
import com.evririo.aqara.device.meldador.bean.MatchStepWrapEntity;
import com.evririo.aqara.device.meldador.bean.MeldaDorInfoEntity;

import com.evririo.aqara.application.base.BaseDeviceEntity;
import com.evririo.aqara.device.meldador.match.setname.MatchControllerSetNameFragment;

import app.api.requests.IftttRepository;
import app.device.util2.MainThreadCallback;
import app.home.ui.PositionManager;
import app.meldador.model.RefreshEvent;

/**
 * The matching itself: the server's match data for the chosen operator (by city) or brand is a
 * chain of steps, each a key of one candidate remote. The step's key is sent through the IR
 * gateway (controller/key/click), the user says whether the appliance responded, and the step's
 * matched or mismatched link picks the next step; a link of -1 ends the chain, on a response with
 * the step's remote, which is then added to the gateway and named and put in a room on the last step
 * (MatchControllerSetNameFragment).
 */
public class MatchStepFragment extends MatchBaseFragment {
    /**
     * These are the argument keys. SP_ID is absent for brand matching, and a set-top box carries
     * either CITY_ID or CITY_NAME, depending on which factory built it.
     */
    private static final String DID = "did";
    private static final String NAME = "name";
    private static final String CATEGORY_ID = "categoryId";
    private static final String SP_ID = "spId";
    private static final String CITY_ID = "cityId";
    private static final String CITY_NAME = "cityName";
    private static final String BRAND_ID = "brandId";

    public String deviceId;
    public String deviceName;
    public int categoryId;
    public int spId;
    public int cityId;
    public String cityName;
    public int brandId;

    /**
     * This is the whole chain from the server. Nodes refer to each other by their id, not by their
     * position in the list.
     */
    public MatchStepWrapEntity matchData;
    /**
     * The node on screen. It is null before the load and after showNoMatch, and while it is null
     * sendKey and answer do nothing.
     */
    public MatchStepNode currentNode;

    public TextView stepView;
    public TextView keyView;
    public View sendButton;
    public View answerLayout;
    public View noMatchView;

    /** Matches a set-top box of the operator spId in the chosen area cityId. */
    public static MatchStepFragment newInstanceByCityId(String did, String name, int categoryId, int spId, int cityId, int brandId) {
        // Only the city id is stored here, so cityName reads back as null and loadMatchData picks
        // the city-id query.
        Bundle bundle = arguments(did, name, categoryId, brandId);
        bundle.putInt(SP_ID, spId);
        bundle.putInt(CITY_ID, cityId);
        return newInstance(bundle);
    }

    /** Matches a set-top box of the operator spId in the located city cityName. */
    public static MatchStepFragment newInstanceByCityName(String did, String name, int categoryId, int spId, String cityName, int brandId) {
        Bundle bundle = arguments(did, name, categoryId, brandId);
        bundle.putInt(SP_ID, spId);
        bundle.putString(CITY_NAME, cityName);
        return newInstance(bundle);
    }

    /** Matches an appliance of the type categoryId by its brand. */
    public static MatchStepFragment newInstanceByBrand(String did, String name, int categoryId, int brandId) {
        // With no SP_ID stored, spId reads back as -1, which selects the brand query.
        return newInstance(arguments(did, name, categoryId, brandId));
    }

    /**
     * The brand id is stored for every entry point, because both sendKey and addController send
     * it.
     */
    private static Bundle arguments(String did, String name, int categoryId, int brandId) {
        Bundle bundle = new Bundle();
        bundle.putString(DID, did);
        bundle.putString(NAME, name);
        bundle.putInt(CATEGORY_ID, categoryId);
        bundle.putInt(BRAND_ID, brandId);
        return bundle;
    }

    private static MatchStepFragment newInstance(Bundle bundle) {
        MatchStepFragment fragment = new MatchStepFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ir_match_step, container, false);
        Bundle args = getArguments();
        deviceId = args.getString(DID);
        deviceName = args.getString(NAME);
        categoryId = args.getInt(CATEGORY_ID);
        // -1 marks an absent operator or city id; spId of -1 is what selects brand matching.
        spId = args.getInt(SP_ID, -1);
        cityId = args.getInt(CITY_ID, -1);
        cityName = args.getString(CITY_NAME);
        brandId = args.getInt(BRAND_ID);

        TitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.setOnLeftClickListener(() -> resetViewCreated());
        stepView = view.findViewById(R.id.tv_match_step);
        keyView = view.findViewById(R.id.tv_match_key);
        sendButton = view.findViewById(R.id.btn_send_key);
        answerLayout = view.findViewById(R.id.ll_match_answer);
        noMatchView = view.findViewById(R.id.tv_match_none);
        sendButton.setOnClickListener(v -> sendKey());
        view.findViewById(R.id.btn_responded).setOnClickListener(v -> answer(true));
        view.findViewById(R.id.btn_not_responded).setOnClickListener(v -> answer(false));
        // A node kept on this instance, when the view is rebuilt on returning to this step, is
        // shown again instead of querying the server.
        if (currentNode != null) {
            showNode(currentNode);
        } else {
            loadMatchData();
        }
        return view;
    }

    private void loadMatchData() {
        showLoading4(false);
        MainThreadCallback<String> callback = new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                matchData = JSON.parseObject(data, MatchStepWrapEntity.class);
                // A missing or empty chain goes straight to the no-match page, with no steps
                // shown.
                if (matchData == null || matchData.getNodes() == null || matchData.getNodes().isEmpty()) {
                    showNoMatch();
                } else {
                    showNode(matchData.getNodes().get(0));
                }
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                onError2(code, message);
            }
        };
        // The checks run in this order. For example, spId 5 with a non-null cityName uses
        // matchSpByCityName. spId 5 with cityName null uses matchSpByCityId, even when cityId is
        // -1.
        if (spId == -1) {
            IftttRepository.matchIrDataByBrand(categoryId, brandId, false, callback);
        } else if (cityName != null) {
            IftttRepository.matchSpByCityName(cityName, spId, callback);
        } else {
            IftttRepository.matchSpByCityId(cityId, spId, callback);
        }
    }

    private void showNode(MatchStepNode node) {
        currentNode = node;
        // The step counter uses the server's total when it is positive, and the chain length
        // otherwise. For example, the second of five nodes with a total of 0 shows 2 and 5. The
        // step number is the node's index in the list, not its id.
        int total = node.getTotal() > 0 ? node.getTotal() : matchData.getNodes().size();
        stepView.setText(getString(R.string.ir_match_step, matchData.getNodes().indexOf(node) + 1, total));
        keyView.setText(node.getKey() != null ? node.getKey().getName() : "");
        // Each new node hides the answer buttons again until its own key has been sent.
        sendButton.setVisibility(View.VISIBLE);
        answerLayout.setVisibility(View.GONE);
        noMatchView.setVisibility(View.GONE);
    }

    /** Sends the step's key of its remote through the IR gateway; then the user is asked. */
    private void sendKey() {
        MatchStepNode node = currentNode;
        // There is nothing to send when no node is shown or the node has no key.
        if (node == null || node.getKey() == null) {
            return;
        }
        IftttRepository.pressRemoteKey(deviceId, node.getController_id(), brandId, node.getKey().getId(), null,
                node.isProtocol(), new MainThreadCallback<String>() {
                    @Override
                    public void onSuccessMain(String data) {
                        // The answer buttons appear only if the same node is still on screen. A
                        // late reply for an earlier node is dropped. A failure reports the error
                        // and leaves the buttons hidden, so the key can be sent again.
                        if (isAdded() && currentNode == node) {
                            answerLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailedMain(int code, String message) {
                        if (isAdded()) {
                            onError2(code, message);
                        }
                    }
                });
    }

    private void answer(boolean responded) {
        MatchStepNode node = currentNode;
        if (node == null) {
            return;
        }
        // For example, a node with matched 7 and mismatched -1: "responded" shows the node whose
        // id is 7, while "not responded" ends the chain with no match.
        int next = responded ? node.getMatched() : node.getMismatched();
        // Any negative link ends the chain. A non-negative link with no node of that id also falls
        // through to the same ending.
        if (next >= 0) {
            for (MatchStepNode candidate : matchData.getNodes()) {
                if (candidate.getId() == next) {
                    showNode(candidate);
                    return;
                }
            }
        }
        // Ending on a response adds the current node's remote to the gateway. Ending without one
        // leaves nothing to add.
        if (responded) {
            addController(node);
        } else {
            showNoMatch();
        }
    }

    private void showNoMatch() {
        // Clearing currentNode stops sendKey and answer from acting until a new node is shown.
        currentNode = null;
        stepView.setText("");
        keyView.setText("");
        sendButton.setVisibility(View.GONE);
        answerLayout.setVisibility(View.GONE);
        noMatchView.setVisibility(View.VISIBLE);
    }

    /** Adds the matched remote to the gateway; the last step then names it and puts it in a room. */
    private void addController(MatchStepNode node) {
        // The remote is named after the appliance type's name and is linked to this gateway. The
        // node's controller id tells the server which candidate remote matched.
        MeldaDorInfoEntity entity = new MeldaDorInfoEntity();
        entity.parentId = deviceId;
        entity.name = deviceName;
        entity.positionId = PositionManager.getDefault().getCurrentPositionId();
        entity.categoryId = categoryId;
        entity.brandId = brandId;
        entity.controllerId = node.getController_id();
        showLoading4(false);
        IftttRepository.addController(entity, new MainThreadCallback<String>() {
            @Override
            public void onSuccessMain(String data) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                RefreshEvent.post();
                // The reply's data is taken as the new remote's did for the naming step.
                notifyActivityFragment(nameStep(data, deviceId, deviceName), true);
            }

            @Override
            public void onFailedMain(int code, String message) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissLoading();
                onError2(code, message);
            }
        });
    }

    /** The last step for the remote did just added to the gateway under name: it is named and put in a room. */
    static MatchControllerSetNameFragment nameStep(String did, String gateway, String name) {
        // Only the did, the name and the parent gateway are set on the entity that is passed to
        // the naming step. MatchMeldaDorTypeFragment also uses this for custom remotes.
        BaseDeviceEntity remote = new BaseDeviceEntity();
        remote.setDid(did);
        remote.setDeviceName(name);
        remote.setParentDeviceId(gateway);
        return MatchControllerSetNameFragment.newInstance(remote);
    }
}
