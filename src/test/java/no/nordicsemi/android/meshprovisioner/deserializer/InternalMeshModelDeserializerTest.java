/*
 * Builds one backup bean holding a network, a home and, under that home's key, network and
 * application keys, a provisioner, a group, a scene and a provisioned node with one element and
 * one model. It then writes the bean to JSON with Gson and parses it back. The test passes only if
 * writing the parsed bean gives the same JSON text. Spot assertions then confirm that fixture
 * values, down to the model's bound key and publication settings, come back through the registered
 * MeshModel deserializer.
 */
package no.nordicsemi.android.meshprovisioner.deserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.xl.forthblue.model.bean.DataBackBean;

import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.Features;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.NetworkTransmitSettings;
import no.nordicsemi.android.meshprovisioner.bean.PublicationSettings;
import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.bean.local.RelaySettings;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InternalMeshModelDeserializerTest {

    /**
     * A backup of one home goes to JSON and back through the Gson AppModule.provideRetrofit
     * builds (AppModule itself is staged out of the compile), and nothing is lost.
     */
    @Test
    public void backupSurvivesTheJsonRoundTrip() {
        // With excludeFieldsWithoutExposeAnnotation, only fields marked @Expose are written or
        // read, so a field without that mark drops out of both JSON strings alike and the text
        // comparison below cannot catch it; the registered adapter takes over parsing of every
        // MeshModel.
        final Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(MeshModel.class, new InternalMeshModelDeserializer())
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        final String acc = "acc";
        final String home = "home";
        final DataBackBean bean = new DataBackBean();
        bean.meshNetwork = new MeshNetwork(acc, "Tom");
        bean.meshNetwork.ivIndex = 7;
        bean.homes.put(home, new Home(acc, home));
        final NetworkKey netKey = new NetworkKey(0, new byte[]{1, 2, 3});
        netKey.meshUuid = acc;
        netKey.homeUuid = home;
        bean.networkKeys.put(home, Collections.singletonList(netKey));
        final ApplicationKey appKey = new ApplicationKey(0, new byte[]{4, 5, 6});
        bean.applicationKeys.put(home, Collections.singletonList(appKey));
        final Provisioner provisioner = new Provisioner(acc, home);
        provisioner.sequenceNumber = 300;
        provisioner.unicastAddress = new byte[]{0, 2};
        bean.provisioner.put(home, provisioner);
        final Group group = new Group(acc, home, new byte[]{0, 1});
        bean.groups.put(home, Collections.singletonList(group));
        // The scene's on and off addresses are fed to the model below, so the model's subscription
        // and publication use values the scene also holds.
        final Scene scene = new Scene(acc, home, "scene", group.groupAddress);
        scene.setOnAddress(new byte[]{(byte) 0xC0, 0});
        scene.setOffAddress(new byte[]{(byte) 0xC0, 1});
        bean.scenes.put(home, Collections.singletonList(scene));
        final ProvisionedMeshNode node = new ProvisionedMeshNode();
        node.meshUuid = acc;
        node.homeUuid = home;
        node.unicastAddress = new byte[]{0, 2};
        node.deviceKey = new byte[]{9, 9};
        node.otherName = "Lamp";
        node.ttl = 5;
        node.mAddedApplicationKeys.add(appKey);
        node.networkTransmitSettings = new NetworkTransmitSettings(2, 3);
        node.relaySettings = new RelaySettings(4, 5);
        node.nodeFeatures = new Features(0, 0, 1, 1);
        // The model is keyed 0x1000 in its map and its element is keyed 2 in mElements, the same
        // keys the reads after parsing use.
        final MeshModel model = new MeshModel(0x1000);
        model.addBoundAppKey(appKey);
        model.mSubscriptionAddress.add(scene.getOnAddress());
        // The only true argument here is what getCredentialFlag must return after parsing.
        model.mPublicationSettings = new PublicationSettings(scene.getOffAddress(), 0, true, 5, 0, 0, 0, 0);
        model.setOpen(true);
        final Map<Integer, MeshModel> models = new HashMap<>();
        models.put(0x1000, model);
        node.mElements.put(2, new Element(node.unicastAddress, models));
        bean.nodes.put(home, Collections.singletonList(node));

        final String json = gson.toJson(bean);
        final DataBackBean back = gson.fromJson(json, DataBackBean.class);
        // Writing the parsed copy again and comparing text checks every exposed field at once,
        // since any value the deserializer loses or alters changes the second JSON.
        assertEquals(json, gson.toJson(back));
        assertEquals("Tom", back.meshNetwork.meshName);
        assertEquals(7, back.meshNetwork.ivIndex);
        assertArrayEquals(netKey.key, back.networkKeys.get(home).get(0).getKey());
        assertEquals(300, back.provisioner.get(home).sequenceNumber);
        final ProvisionedMeshNode node2 = back.nodes.get(home).get(0);
        assertEquals("Lamp", node2.getOtherName());
        assertArrayEquals(node.deviceKey, node2.deviceKey);
        // These values tie arguments to getters: 3 is the second argument of
        // NetworkTransmitSettings(2, 3), 4 the first of RelaySettings(4, 5), and relay reads the
        // third of Features(0, 0, 1, 1).
        assertEquals(3, node2.networkTransmitSettings.getNetworkIntervalSteps());
        assertEquals(4, node2.relaySettings.getRelayTransmitCount());
        assertEquals(1, node2.nodeFeatures.relay);
        final MeshModel model2 = node2.getElements().get(2).getMeshModels().get(0x1000);
        assertTrue(model2.isOpen());
        assertTrue(model2.hasGroupAddress(scene.getOnAddress()));
        // The key is reached through its index, so this passes only if the parsed model maps its
        // first bound index back to a key with the same bytes.
        assertArrayEquals(appKey.getKey(), model2.getBoundAppKey(model2.getBoundAppKeyIndexes().get(0)).getKey());
        assertArrayEquals(scene.getOffAddress(), model2.mPublicationSettings.getPublishAddress());
        assertTrue(model2.getPublicationSettings().getCredentialFlag());
    }
}
