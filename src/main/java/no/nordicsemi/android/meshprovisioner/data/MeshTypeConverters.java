/*
 * Converts a node's two key lists and its element map to JSON text for Room and back, using one
 * shared Gson instance. Room applies these methods to every column of these three types. Each
 * to/from pair must stay symmetric, because rows saved with one method are read back with the
 * other.
 */
package no.nordicsemi.android.meshprovisioner.data;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.Element;
import no.nordicsemi.android.meshprovisioner.bean.MeshModel;
import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.deserializer.InternalMeshModelDeserializer;

/**
 * Stores a node's key lists and elements as JSON, in the same form as the backup (only @Expose
 * fields, models read through InternalMeshModelDeserializer). Null stays null both ways.
 */
public class MeshTypeConverters {

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(MeshModel.class, new InternalMeshModelDeserializer())
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    @TypeConverter
    public String addedNetKeysToJson(final List<NetworkKey> keys) {
        return keys == null ? null : GSON.toJson(keys);
    }

    @TypeConverter
    public List<NetworkKey> fromJsonToAddedNetKeys(final String json) {
        return GSON.fromJson(json, new TypeToken<List<NetworkKey>>() {}.getType());
    }

    @TypeConverter
    public String addedAppKeysToJson(final List<ApplicationKey> keys) {
        return keys == null ? null : GSON.toJson(keys);
    }

    @TypeConverter
    public List<ApplicationKey> fromJsonToAddedAppKeys(final String json) {
        return GSON.fromJson(json, new TypeToken<List<ApplicationKey>>() {}.getType());
    }

    @TypeConverter
    public String elementsToJson(final Map<Integer, Element> elements) {
        return elements == null ? null : GSON.toJson(elements);
    }

    @TypeConverter
    public Map<Integer, Element> fromJsonToElements(final String json) {
        // Map keys are written as JSON strings, e.g. {"1": ...}, and the Integer key type in the
        // TypeToken turns them back into numbers.
        return GSON.fromJson(json, new TypeToken<Map<Integer, Element>>() {}.getType());
    }
}
