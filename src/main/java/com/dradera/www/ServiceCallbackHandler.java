package com.dradera.www;

/**
 *  ServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class ServiceCallbackHandler {

    /**
     * Holds the caller's object until the callback runs; null when the no-argument constructor is
     * used.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public ServiceCallbackHandler(Object clientData) {
        // Stored as given, with no copy, so later changes to the object are visible in the
        // callback.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public ServiceCallbackHandler() {
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData() {
        // May return null.
        return clientData;
    }

    /**
     * auto generated Axis2 call back method for policyReprint method
     * override this method for handling normal response from policyReprint operation
     */
    public void receiveResultpolicyReprint(
             ServiceStub.PolicyReprintResponse result
        ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from policyReprint operation
     */
    public void receiveErrorpolicyReprint(java.lang.Exception e) {
    }

    /**
     * auto generated Axis2 call back method for orderApply method
     * override this method for handling normal response from orderApply operation
     */
    public void receiveResultorderApply(
             ServiceStub.OrderApplyResponse result
        ) {
    }

    /**
     * auto generated Axis2 Error handler
     * override this method for handling error response from orderApply operation
     */
    public void receiveErrororderApply(java.lang.Exception e) {
    }

}
