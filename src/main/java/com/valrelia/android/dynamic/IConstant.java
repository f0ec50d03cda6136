package com.valrelia.android.dynamic;

/**
 * The build's identity values (see Constant); ValreLiaLoader may swap in another implementation.
 */
public interface IConstant {
    /**
     * Each getter returns one build value; this interface offers no setters.
     */
    String getPLATFORM();

    String getSDK_Version();

    boolean isGoogleSDK();

    String getSDK_NAME();

    String getVersion();

    String getTYPE();
}
