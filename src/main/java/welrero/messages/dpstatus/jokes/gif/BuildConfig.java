package welrero.messages.dpstatus.jokes.gif;

public final class BuildConfig {

}
