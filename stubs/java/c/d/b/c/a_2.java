// Stand-in for the in-house SDK's config callback (obfuscated name): the app's adapter adds nothing
// to it, so it has no methods.
package c.d.b.c;

public interface a_2 {
}
