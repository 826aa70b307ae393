/*
 * Wraps a policy lookup response: a status code, a message and a nested PolicyInfoObjModel.
 */
package com.quavoto.countdown.entity;

public final class PolicyInfoModel {
    private int code;
    /**
     * msg and obj start non-null, so getters return an empty message and an empty nested object
     * until a setter replaces them.
     */
    private String msg = "";
    private PolicyInfoObjModel obj = new PolicyInfoObjModel();


    public final int getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final PolicyInfoObjModel getObj() {
        return this.obj;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setObj(PolicyInfoObjModel policyInfoObjModel) {
        this.obj = policyInfoObjModel;
    }

    @Override
    public String toString() {
        // The obj part is printed through PolicyInfoObjModel.toString, which shows only its
        // pageUrl.
        return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + "', obj=" + this.obj + ')';
    }
}
