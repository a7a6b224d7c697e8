// Stand-in for the HTTP client's header type (see com.d.a.a.a_2).
package b.a.a.a;

public class e_2 {
  public final String name, value;

  public e_2(String name, String value) {
    this.name = name;
    this.value = value;
  }
}
