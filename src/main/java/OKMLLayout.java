/*
 * A grid-bag layout that also drops a removed component's stored constraints.
 */
import java.awt.Component;
import java.awt.GridBagLayout;

public class OKMLLayout extends GridBagLayout {
	OKMLLayout() {
	}

	public void removeLayoutComponent(Component comp) {
		super.removeLayoutComponent(comp);
		comptable.remove(comp);
	}
}
