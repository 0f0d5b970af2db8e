/*
 * Holds one named set of agent settings: cluster, application id, environment id, startup path and
 * extra agent properties. The setters drop the usual "set" prefix so that a Gradle build script
 * can write lines like `cluster 'c'` inside a flavor block. Only the name is fixed at
 * construction, and every other field stays null until its setter is called. The object keeps
 * whatever map it is given as its agent properties.
 */
package com.dynatrace.tools.android;

import java.util.Map;

public class ApplicationFlavor {

    private final String name;
    private String cluster;
    private String applicationId;
    private String environmentId;
    private String startupPath;
    private Map<String, Object> agentProperties;

    public ApplicationFlavor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCluster() {
        return cluster;
    }

    /**
     * A second call replaces the earlier value; nothing is merged.
     */
    public void cluster(String cluster) {
        this.cluster = cluster;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void applicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public void environmentId(String environmentId) {
        this.environmentId = environmentId;
    }

    public String getStartupPath() {
        return startupPath;
    }

    public void startupPath(String startupPath) {
        this.startupPath = startupPath;
    }

    public Map<String, Object> getAgentProperties() {
        return agentProperties;
    }

    /**
     * Replaces the whole map, so a later call drops keys passed before.
     */
    public void agentProperties(Map<String, Object> agentProperties) {
        this.agentProperties = agentProperties;
    }
}
