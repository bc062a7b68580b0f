/*
 * Request holding a list of TpleRun records together with the boot, shutdown, last-save and
 * error-step details sent alongside them.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;

/**
 * 
 * @Description (Android)记录跑步步数
 * 
 * 
 */
public class AddRunANDRequest extends ApiBaseRequest {

    /**
     * Fixes the serialization version of this class; changing it makes previously serialized
     * instances incompatible.
     */
    private static final long serialVersionUID = -4550055972339739498L;

    /**
     * All four date fields are plain strings. Their format is whatever the caller sends, since
     * nothing here parses or checks them.
     */
    private String lastSaveDate;
    private String errorStepDate;
    private String bootDate;
    private String shutdownDate;
    /**
     * Primitive int, so an unset value reads as 0 rather than null.
     */
    private int errorStep;
    public List<TpleRun> runDateList;

    public String getLastSaveDate() {
        return lastSaveDate;
    }

    public void setLastSaveDate(String lastSaveDate) {
        this.lastSaveDate = lastSaveDate;
    }

    public String getErrorStepDate() {
        return errorStepDate;
    }

    public void setErrorStepDate(String errorStepDate) {
        this.errorStepDate = errorStepDate;
    }

    public String getBootDate() {
        return bootDate;
    }

    public void setBootDate(String bootDate) {
        this.bootDate = bootDate;
    }

    public String getShutdownDate() {
        return shutdownDate;
    }

    public void setShutdownDate(String shutdownDate) {
        this.shutdownDate = shutdownDate;
    }

    public int getErrorStep() {
        return errorStep;
    }

    public void setErrorStep(int errorStep) {
        this.errorStep = errorStep;
    }

    public List<TpleRun> getRunDateList() {
        return runDateList;
    }

    public void setRunDateList(List<TpleRun> runDateList) {
        this.runDateList = runDateList;
    }

}
