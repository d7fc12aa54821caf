// English phrases put into message texts: GBL_SITE names a site, {0} is its number.
var GBL_SITE = "Site {0}";
