package com.sylelix.innosdk.utils.udp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class UdpProbeTest {

    @Test
    public void sendsANameStatusQueryForTheWildcardNameToTheGivenHostAndPort() throws Exception {
        DatagramSocket lan = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        lan.setSoTimeout(5000);
        UdpProbe probe = new UdpProbe();
        probe.setHost("127.0.0.1");
        probe.setPort(lan.getLocalPort());
        probe.send();
        probe.close();

        DatagramPacket got = new DatagramPacket(new byte[512], 512);
        lan.receive(got);
        lan.close();
        byte[] query = Arrays.copyOf(got.getData(), got.getLength());
        assertEquals(50, query.length);
        assertArrayEquals(new byte[]{0, 1}, Arrays.copyOfRange(query, 4, 6));
        assertEquals(32, query[12]);
        StringBuilder name = new StringBuilder();
        for (int i = 13; i < 45; i++) {
            name.append((char) query[i]);
        }
        assertEquals("CKAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA", name.toString());
        assertArrayEquals(new byte[]{0, 0, 33, 0, 1}, Arrays.copyOfRange(query, 45, 50));
    }
}
