/*
 * Gson-mapped snapshot of a mesh setup: one MeshNetwork plus string-keyed maps of homes, network
 * and application keys, provisioners, groups, scenes and nodes. Each field is marked @Expose so it
 * is kept by Gson instances that skip unannotated fields.
 */
package com.xl.forthblue.model.bean;

import com.google.gson.annotations.Expose;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.meshprovisioner.bean.local.ApplicationKey;
import no.nordicsemi.android.meshprovisioner.bean.local.Group;
import no.nordicsemi.android.meshprovisioner.bean.local.Home;
import no.nordicsemi.android.meshprovisioner.bean.local.MeshNetwork;
import no.nordicsemi.android.meshprovisioner.bean.local.NetworkKey;
import no.nordicsemi.android.meshprovisioner.bean.local.ProvisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.bean.local.Provisioner;
import no.nordicsemi.android.meshprovisioner.bean.local.Scene;

public class DataBackBean {
    @Expose
    public MeshNetwork meshNetwork;
    /**
     * The maps start empty, so an object Gson builds through the no-arg constructor from JSON that
     * lacks a key holds an empty map instead of null; meshNetwork has no default and stays null in
     * that case.
     */
    @Expose
    public Map<String, Home> homes=new HashMap<>();
    @Expose
    public Map<String, List<NetworkKey>> networkKeys=new HashMap<>();
    @Expose
    public Map<String, List<ApplicationKey>> applicationKeys=new HashMap<>();
    @Expose
    public Map<String, Provisioner> provisioner=new HashMap<>();
    @Expose
    public Map<String, List<Group>> groups=new HashMap<>();
    @Expose
    public Map<String, List<Scene>> scenes=new HashMap<>();
    @Expose
    public Map<String, List<ProvisionedMeshNode>> nodes=new HashMap<>();
}
