// Compile-time stand-in for the support library's Fragment: Glide's with() overloads name it.
package android.support.v4.app;

public class Fragment {
}
