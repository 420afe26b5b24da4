/*
 * Describes one team member by name, job, logo and introduction text, all strings read through
 * getters; unlike ProfessionalBean it has an introduction but no years field.
 */
package com.renrevik.component.bean;

/**
 * A team member of a shop (brandingCfgBasis.teamIntroductionBasis.deriveList).
 */
public class TeamIntroductionBean {
    private String name;
    private String job;
    private String logo;
    private String introduce;

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduce() {
        return introduce;
    }
}
