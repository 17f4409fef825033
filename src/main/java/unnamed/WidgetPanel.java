package unnamed;

/**
 * A panel owning text widgets such as GcStatsWidget.
 */
public class WidgetPanel implements Host {
}
