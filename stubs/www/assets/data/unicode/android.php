Home::0::::Sections::sections:::National::national:::Sports::sports::::Cricket::sports
