/*
 * Describes one professional-team member by name, job, years and logo, all strings read through
 * getters only, so years is text rather than a number.
 */
package com.renrevik.component.bean;

/**
 * A member of a shop's professional team (brandingCfgBasis.professionalTeamBasis.deriveList).
 */
public class ProfessionalBean {
    private String name;
    private String job;
    private String years;
    private String logo;

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getYears() {
        return years;
    }

    public String getLogo() {
        return logo;
    }
}
