package syvelio.framework.widget.tip;

/**
 * 功能：提示条的设置
 */
public class TipConfig
{

    // 显示时长（毫秒）
    private long duration = 2000;

    public long getDuration()
    {
        return duration;
    }

    public static class Builder
    {
        private final TipConfig config = new TipConfig();

        public Builder setDuration(long duration)
        {
            config.duration = duration;
            return this;
        }

        public TipConfig build()
        {
            return config;
        }
    }
}
