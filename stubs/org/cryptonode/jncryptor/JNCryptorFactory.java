/* Stand-in (stubs/) for the factory of older JNCryptor releases, which Maven Central doesn't
 * serve: it hands on to the served library's AES256JNCryptor. */
package org.cryptonode.jncryptor;

public final class JNCryptorFactory {
    private JNCryptorFactory() {
    }

    public static JNCryptor getCryptor() {
        return new AES256JNCryptor();
    }
}
