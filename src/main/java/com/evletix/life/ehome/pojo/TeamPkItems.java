/*
 * Plain holder pairing a team name with a step count. The fields are public and also have getters
 * and setters, and there is no no-argument constructor.
 */
package com.evletix.life.ehome.pojo;

public class TeamPkItems {
    public String teamName;
    public int steps;
    public TeamPkItems(String teamName, int steps) {
        this.teamName = teamName;
        this.steps = steps;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }
}
