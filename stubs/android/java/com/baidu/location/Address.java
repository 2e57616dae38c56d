// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the address of a fix
// (left empty here, as no reverse geocoding is done).
package com.baidu.location;

public class Address {
    public String address;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
}
