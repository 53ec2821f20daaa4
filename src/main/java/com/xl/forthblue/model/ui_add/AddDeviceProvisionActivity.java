/*
 * Runs the provisioning of one mesh device and shows its progress. The label first mirrors the
 * connection state, and the screen closes if the link drops before provisioning completes. Once
 * the unprovisioned node reports capabilities, one status observer updates the bar and text from
 * each event. After the app-key status it queues the node's elements that have model 4097 or 4096
 * in mElementList and binds the key to the head of the queue. Each bind status removes the
 * matching element and binds the next one, and an empty queue opens the success screen with the
 * node's unicast address.
 */
package com.xl.forthblue.model.ui_add;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.xl.baselib.widget.sui_bar.SUIProgressBar;
import com.xl.baselib.widget.sui_comtitlebar.ComTitleBar;
import com.xl.forthblue.R;
import com.xl.forthblue.appconfig.Command;
import com.xl.forthblue.appconfig.arch.livedata.ProvisionerProgress;
import com.xl.forthblue.appconfig.arch.livedata.ProvisioningStatusLiveData;
import com.xl.forthblue.appconfig.arch.viewmodel.MeshProvisionerViewModel;
import com.xl.forthblue.appconfig.arch.viewmodel.NodeConfigurationViewModel;
import com.xl.forthblue.appconfig.di.Injectable;
import com.xl.forthblue.appconfig.uibase.BaseActivity;
import com.xl.forthblue.model.bean.ExtendedBluetoothDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;

/**
 * 设备配网
 */
public class AddDeviceProvisionActivity extends BaseActivity implements Injectable {

    private static final String TAG = AddDeviceProvisionActivity.class.getSimpleName();
    /**
     * Becomes true the first time capabilities are seen and never resets, because the
     * unprovisioned-node LiveData may emit many times and each emission would otherwise add
     * another status observer.
     */
    private boolean isSetProvisionStateObserver;
    private ExtendedBluetoothDevice mDevice;
    /**
     * Queue of provisioned elements still waiting for an app-key binding. It is refilled on each
     * app-key status and shrunk on each bind status, and index 0 is the element the next bind
     * request targets.
     */
    private List<Element> mElementList = new ArrayList<>();

    /**
     * Filled through AddDeviceProvisionActivity_MembersInjector. Both view models are obtained
     * with it, so it must be set before onActivityCreate runs.
     */
    @Inject
    public ViewModelProvider.Factory mViewModelFactory;
    public MeshProvisionerViewModel mMeshProvisionerViewModel;
    public NodeConfigurationViewModel mNodeConfigurationViewModel;

    /**
     * Assigned by AddDeviceProvisionActivity_ViewBinding from the layout set below, together with
     * the label under it.
     */
    @BindView(R.id.id_pbar)
    public SUIProgressBar idPbarProvision;
    @BindView(R.id.id_tv_pbar_show_text)
    public TextView idTvPbarProvisionShowText;

    private ComTitleBar idTitleBar;


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_provision);
        setStatusColor(R.color.transparent);
        setBaseWrapBackground(R.color.app_main_bg_color);
        // Scoping both view models to this activity with ViewModelProviders.of(this, ...) keeps
        // them for the life of this screen, across configuration changes.
        mMeshProvisionerViewModel = ViewModelProviders.of(this, mViewModelFactory).
                get(MeshProvisionerViewModel.class);

        mNodeConfigurationViewModel = ViewModelProviders.of(this, mViewModelFactory).
                get(NodeConfigurationViewModel.class);
        mDevice = getIntent().getParcelableExtra(AddDeviceActivity.INTENT_EXTRA_DEVICE);

        /**
         * 设置标题栏
         */
        showComTitleBar();
        idTitleBar = getComTitleBar();
        idTitleBar.setTitleLeftResource(R.drawable.ic_back);
        idTitleBar.setTitleCenter(getString(R.string.ac_add_device_device_provison));
        idTitleBar.setTitleAllTextColor(R.color.app_main_toolbar_text_color);
        // Only the left title item closes the screen. Clicks on any other title item are ignored.
        idTitleBar.setOnTitleItemListener(v -> {
            if (v.getId() ==R.id.id_tv_base_titleleft){
                finish();
            }
        });

        final LiveData<String> connectionState = mMeshProvisionerViewModel.getConnectionState();
        // Each connection-state string overwrites the label. Later, the status observer writes its
        // progress messages to the same label, so whichever arrives last is shown.
        connectionState.observe(this, idTvPbarProvisionShowText::setText);

        // A disconnect closes the screen only while provisioning is incomplete. For example,
        // isConnected false with provisioning complete leaves the screen open for the binding
        // steps.
        mMeshProvisionerViewModel.isConnected().observe(this, isConnected -> {
            final boolean isProvisioningComplete = mMeshProvisionerViewModel.isProvisioningComplete();
            if (!isProvisioningComplete) {
                if (!isConnected) {
                    finish();
                }
            }
        });
        // getValue reads the node already held without waiting. Provisioning starts only if one
        // exists when the screen is created, and the observer below never starts it.
        final UnprovisionedMeshNode unprovisionedMeshNode = mMeshProvisionerViewModel.getUnProvisionedMeshNode().getValue();
        if (unprovisionedMeshNode != null) {
            mMeshProvisionerViewModel.startProvisioning();
        }
        // The observer fires with the current value and on every change. Null nodes and nodes
        // without provisioning capabilities are skipped, so status handling begins only after
        // capabilities arrive.
        mMeshProvisionerViewModel.getUnProvisionedMeshNode().observe(this, meshNode -> {
            if (meshNode != null) {
                if (meshNode.getProvisioningCapabilities() != null) {
                    if (!isSetProvisionStateObserver) {
                        isSetProvisionStateObserver = true;
                        //Register the provisioning status observer only once
                        mMeshProvisionerViewModel.getProvisioningStatus().observe(this, provisioningStateLiveData -> {
                            final ProvisionerProgress provisionerProgress = provisioningStateLiveData.getProvisionerProgress();
                            final String message = provisionerProgress.getMessage();
                            final int progress = provisionerProgress.getProgress();
                            idTvPbarProvisionShowText.setText(message);
                            idPbarProvision.setProgress(progress);
                            final ProvisioningStatusLiveData.ProvisioningLiveDataState state = provisionerProgress.getState();
                            // The provisioned node is read fresh at each event and may still be
                            // null.
                            final ProvisionedMeshNode provisionedMeshNode = mMeshProvisionerViewModel.getProvisionedMeshNode().getValue();
                            // Only these two states trigger work. Every other state just updates
                            // the bar and label above.
                            switch (state) {
                                case APP_KEY_STATUS_RECEIVED:
                                    if (provisionedMeshNode != null) {
                                        final Map<Integer, Element> provisionedElements = provisionedMeshNode.getElements();
                                        // Cleared first so a repeated app-key status does not list
                                        // the same elements twice. Only elements with model 4097
                                        // or 4096 get a binding, so only they wait for one.
                                        mElementList.clear();
                                        if (!provisionedElements.isEmpty()) {
                                            // Queue order follows the map's key order. Example:
                                            // element A with models {4097} and element B with
                                            // models {4098} queue only A.
                                            for (Integer address : provisionedElements.keySet()) {
                                                final Map<Integer, MeshModel> models = provisionedElements.get(address).getMeshModels();
                                                if (models.containsKey(4097) || models.containsKey(4096)) {
                                                    mElementList.add(provisionedElements.get(address));
                                                }
                                            }
                                        }
                                        // A node with no such element gets no binding request, and the
                                        // screen stays on this step.
                                        if (mElementList.size() >= 1) {
                                            // The head is bound first. The rest wait until the
                                            // bind-status replies arrive one by one.
                                            final Element element = mElementList.get(0);
                                            MeshModel model = null;
                                            // Prefer model 4097, fall back to model 4096
                                            if (element.getMeshModels().containsKey(4097)) {
                                                model = element.getMeshModels().get(4097);
                                            } else {
                                                if (element.getMeshModels().containsKey(4096)) {
                                                    model = element.getMeshModels().get(4096);
                                                }
                                            }

                                            if (model != null) {
                                                final List<ApplicationKey> keys = mMeshProvisionerViewModel.getProvisionedMeshNode()
                                                        .getValue()
                                                        .getAddedApplicationKeys();
                                                // The key index of the first application key added
                                                // to the node is sent with the bind request.
                                                final ApplicationKey applicationKey = keys.get(0);
                                                if (applicationKey != null) {
                                                    // The reply to this request arrives later on this
                                                    // same observer as APP_BIND_STATUS_RECEIVED.
                                                    Command.bindAppKey(mMeshProvisionerViewModel.getMeshManagerApi(),
                                                            provisionedMeshNode, element, model, applicationKey.getKeyIndex());
                                                }
                                            }
                                        }
                                    }
                                    break;
                                case APP_BIND_STATUS_RECEIVED:
                                    // Removal matches the node-configuration view model's selected
                                    // element by integer address, not by object identity, so every
                                    // queued entry with that address is dropped.
                                    final Element selectedElement = mNodeConfigurationViewModel.getSelectedElement().getElement();
                                    final Iterator<Element> iterator = mElementList.iterator();
                                    while (iterator.hasNext()) {
                                        final Element e = iterator.next();
                                        if (e.getElementAddressInt() == selectedElement.getElementAddressInt()) {
                                            iterator.remove();
                                        }
                                    }
                                    // Trace for a queue [A, B]: the app-key status binds A, the
                                    // first bind status removes A and binds B, and the second
                                    // removes B, which leads here.
                                    if (mElementList.isEmpty()) {
                                        idTvPbarProvisionShowText.setText(R.string.ac_add_device_bind_key_success);
                                        idPbarProvision.setProgress(100);
                                        Intent intent = new Intent(this, AddDeviceSuccessActivity.class);
                                        // AddDeviceSuccessActivity reads these address bytes back
                                        // with getByteArrayExtra under the same key. Calling
                                        // finish keeps Back from returning to this screen.
                                        intent.putExtra(AddDeviceActivity.INTENT_NODE_ADDRESS, provisionedMeshNode.unicastAddress);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // The next head is bound exactly as in the app-key step,
                                        // so only one bind request is outstanding per status
                                        // reply.
                                        MeshModel model = null;
                                        final Element element = mElementList.get(0);
                                        if (element.getMeshModels().containsKey(4097)) {
                                            model = element.getMeshModels().get(4097);
                                        } else {
                                            if (element.getMeshModels().containsKey(4096)) {
                                                model = element.getMeshModels().get(4096);
                                            }
                                        }

                                        if (model != null) {
                                            final List<ApplicationKey> keys = mMeshProvisionerViewModel.getProvisionedMeshNode()
                                                    .getValue()
                                                    .getAddedApplicationKeys();
                                            final ApplicationKey applicationKey = keys.get(0);
                                            if (applicationKey != null) {
                                                Command.bindAppKey(mMeshProvisionerViewModel.getMeshManagerApi(),
                                                        provisionedMeshNode, element, model, applicationKey.getKeyIndex());
                                            }
                                        }
                                    }
                                    break;
                            }
                        });
                    }
                }
            }
        });
    }
}
