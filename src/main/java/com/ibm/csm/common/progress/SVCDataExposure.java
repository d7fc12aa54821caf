package com.ibm.csm.common.progress;

/**
 * How far, in time, the target of a virtualization-cluster global mirror lags its source (the
 * recovery point), as the cluster reports it. Zero while it is still being worked out.
 */
public class SVCDataExposure extends Progress
{
    private static final long serialVersionUID = 1L;

    private final long exposureTimeInMillis;

    public SVCDataExposure(long exposureTimeInMillis)
    {
        super(null);
        // No percentage applies to an exposure, so Integer.MIN_VALUE is set in its place.
        this.setPercentComplete(Integer.MIN_VALUE);
        this.exposureTimeInMillis = exposureTimeInMillis;
    }

    public long getExposureTimeInMillis()
    {
        return exposureTimeInMillis;
    }

    /**
     * @return the exposure as hours, minutes, seconds and hundredths ("01:02:03.45")
     */
    public String getExposureTimeAsString()
    {
        // For example, 3723450 ms gives 01:02:03.45. Hours do not wrap, so 100 hours prints as
        // 100:00:00.00.
        long hundredths = (exposureTimeInMillis / 10) % 100;
        long seconds = (exposureTimeInMillis / 1000) % 60;
        long minutes = (exposureTimeInMillis / 60000) % 60;
        long hours = exposureTimeInMillis / 3600000;
        return String.format("%02d:%02d:%02d.%02d", hours, minutes, seconds, hundredths);
    }
}
