/*
 * Turns one JSON object into a MeshModel. The model is built from modelId, and the bound app keys,
 * subscription addresses, publication settings and open flag are then read in turn. The nested
 * values are read through the Gson context, so they follow the caller's adapters and @Expose rule.
 */
package no.nordicsemi.android.meshprovisioner.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.PublicationSettings;
import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;

/**
 * Builds a MeshModel from its model id and reads its state member by member. Absent members keep
 * the model's defaults: nothing bound or subscribed, no publication, off.
 */
public class InternalMeshModelDeserializer implements JsonDeserializer<MeshModel> {

    private static final Type APP_KEYS = new TypeToken<List<ApplicationKey>>() {}.getType();
    /**
     * Each address is a byte array, which Gson reads from a JSON array of numbers.
     */
    private static final Type ADDRESSES = new TypeToken<List<byte[]>>() {}.getType();

    @Override
    public MeshModel deserialize(final JsonElement json, final Type typeOfT,
                                 final JsonDeserializationContext context) throws JsonParseException {
        final JsonObject object = json.getAsJsonObject();
        // modelId is required: when it is absent, get returns null and the getAsInt call throws a
        // NullPointerException.
        final MeshModel model = new MeshModel(object.get("modelId").getAsInt());
        final List<ApplicationKey> keys = context.deserialize(object.get("boundAppKeys"), APP_KEYS);
        if (keys != null) {
            for (ApplicationKey key : keys) {
                // Keys go through addBoundAppKey one at a time instead of into a field, so the
                // model's own add path runs for each one.
                model.addBoundAppKey(key);
            }
        }
        final List<byte[]> addresses = context.deserialize(object.get("mSubscriptionAddress"), ADDRESSES);
        if (addresses != null) {
            model.mSubscriptionAddress.addAll(addresses);
        }
        model.mPublicationSettings = context.deserialize(object.get("mPublicationSettings"), PublicationSettings.class);
        final JsonElement open = object.get("isOpen");
        model.setOpen(open != null && open.getAsBoolean());
        return model;
    }
}
