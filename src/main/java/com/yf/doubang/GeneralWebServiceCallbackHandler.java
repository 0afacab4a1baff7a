package com.yf.doubang;

/**
 *  GeneralWebServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class GeneralWebServiceCallbackHandler{
    /**
     * Handed back by getClientData without change. Every receiveResult and receiveError method in
     * this class has an empty body, so a response or error for any operation a subclass does not
     * override is silently dropped. Each operation has its own pair of methods, so one handler
     * instance can serve several operations.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be avilable at the time this callback is called.
     */
    public GeneralWebServiceCallbackHandler(Object clientData){
        // Stores the reference as given. Null is accepted, and getClientData then returns null.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public GeneralWebServiceCallbackHandler(){
        // Leaves the handler in the same state as passing null to the other constructor.
        // Subclasses can still assign clientData later because the field is protected.
        this.clientData = null;
    }

    /**
     * Get the client data
     */
     public Object getClientData() {
        // Returns the field as it is now, so a subclass that reassigns clientData after
        // construction changes what callers get here.
        return clientData;
     }

        
            /**
             * auto generated Axis2 call back method for revocationPolicy method
             * override this method for handling normal response from revocationPolicy operation
             */
           public void receiveResultrevocationPolicy(
                    GeneralWebServiceStub.RevocationPolicyResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from revocationPolicy operation
           */
            public void receiveErrorrevocationPolicy(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for getSexList method
             * override this method for handling normal response from getSexList operation
             */
           public void receiveResultgetSexList(
                    GeneralWebServiceStub.GetSexListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getSexList operation
           */
            public void receiveErrorgetSexList(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for getIdTypeList method
             * override this method for handling normal response from getIdTypeList operation
             */
           public void receiveResultgetIdTypeList(
                    GeneralWebServiceStub.GetIdTypeListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getIdTypeList operation
           */
            public void receiveErrorgetIdTypeList(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for getProductList method
             * override this method for handling normal response from getProductList operation
             */
           public void receiveResultgetProductList(
                    GeneralWebServiceStub.GetProductListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getProductList operation
           */
            public void receiveErrorgetProductList(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for posPolicy method
             * override this method for handling normal response from posPolicy operation
             */
           public void receiveResultposPolicy(
                    GeneralWebServiceStub.PosPolicyResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from posPolicy operation
           */
            public void receiveErrorposPolicy(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for getRelationList method
             * override this method for handling normal response from getRelationList operation
             */
           public void receiveResultgetRelationList(
                    GeneralWebServiceStub.GetRelationListResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from getRelationList operation
           */
            public void receiveErrorgetRelationList(java.lang.Exception e) {
            }
                
            /**
             * auto generated Axis2 call back method for buyPolicy method
             * override this method for handling normal response from buyPolicy operation
             */
           public void receiveResultbuyPolicy(
                    GeneralWebServiceStub.BuyPolicyResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response from buyPolicy operation
           */
            public void receiveErrorbuyPolicy(java.lang.Exception e) {
            }
                


}
