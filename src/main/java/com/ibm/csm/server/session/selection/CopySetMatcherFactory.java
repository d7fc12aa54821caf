package com.ibm.csm.server.session.selection;

final class CopySetMatcherFactory{

    //Returns the CopySetMatcher for the given storage type, or null if the type is not supported.
    public static CopySetMatcher createCopySetMatcher(String sessionType){
        
        // ESS, DS6000 and DS8000 all share one matcher. A null type throws a NullPointerException
        // here.
        if (sessionType.equals("ESS") || sessionType.equals("DS6000") || sessionType.equals("DS8000"))
            return new ESSCopySetMatcher();
        else if (sessionType.equals("SVC"))
            return new SVCCopySetMatcher();
        else
            return null;
    }
}
