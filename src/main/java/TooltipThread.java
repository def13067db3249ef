/**
 * Waits a quarter second, ignoring interruption, then asks the owning bar to show the chosen
 * button's tooltip.
 */
class TooltipThread extends Thread
{
	private BaseBar parent;
	private int tooltipButton;

	TooltipThread(BaseBar component, int button)
	{
		parent = component;
		tooltipButton = button;
	}

	public void run()
	{
		try
		{
			Thread.sleep(250);
		}
		catch (InterruptedException ex)
		{
		}
		catch (ThreadDeath ex)
		{
		}

		parent.showTooltip(tooltipButton);
	}
}
